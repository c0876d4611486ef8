/*
 * Keeps SuggestActivity's remaining-character hint in step with suggestEdit. onTextChanged sets
 * inputLimit to maxLength minus the current length, and afterTextChanged writes that value into
 * wordCountText's hint. For example, with maxLength 200 and 35 characters typed, the hint shows
 * 165.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SuggestTextWatcher implements TextWatcher {
    final SuggestActivity activity;

    SuggestTextWatcher(SuggestActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        this.activity.wordCountText.setHint("还能输入" + this.activity.inputLimit + "字");
    }

    /**
     * This runs before onTextChanged, so it shows the count from before the current edit.
     */
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.activity.wordCountText.setHint("还能输入" + this.activity.inputLimit + "字");
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if(this.activity.inputLimit >= 0) {
            int length = this.activity.suggestEdit.getText().length();
            this.activity.inputLimit = this.activity.maxLength - length;
        }

    }
}
