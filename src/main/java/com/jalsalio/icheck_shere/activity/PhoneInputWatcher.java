/*
 * Rejects two-char insertions into the phone's content field that fail the given pattern.
 * beforeTextChanged saves the text as it was into phone.textBeforeChange. onTextChanged checks the
 * inserted span and, on a mismatch, shows a toast and puts the saved text back.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.regex.Pattern;

final class PhoneInputWatcher implements TextWatcher {

	final SettingDepartSignPhone phone;
	private final Pattern pattern;

	PhoneInputWatcher(SettingDepartSignPhone phone, Pattern pattern) {
		this.phone = phone;
		this.pattern = pattern;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		phone.textBeforeChange = s.toString();
		Log.i(phone.TAG, "tmp" + phone.textBeforeChange);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		phone.changeStart = start;
		Log.i(phone.TAG, "s: " + s);
		// Only insertions of exactly two chars are checked; a character outside the Basic
		// Multilingual Plane, such as many emoji, arrives as a two-char surrogate pair. Example:
		// typing one at position 3 gives start 3 and count 2, so s[3,5) is matched.
		if (count == 2) {
			CharSequence substring = s
					.subSequence(
							phone.changeStart,
							phone.changeStart + count);
			boolean matches = pattern
					.matcher(substring.toString())
					.matches();
			if (!matches) {
				ToastUtils.show(phone, "不支持符号及表情输入");
				phone.contentEdit.setText(phone.textBeforeChange);
				phone.contentEdit.invalidate();
				Log.i(phone.TAG, "cursorPosSize:"
						+ phone.changeStart);
			}
		}
		Log.i(phone.TAG, "cursorPosSize:" + phone.changeStart);
		Log.i(phone.TAG, "textSize:" + count);
	}
}
