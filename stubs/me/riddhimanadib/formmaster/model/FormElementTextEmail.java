// FormMaster stand-in (library not served): an email field.
package me.riddhimanadib.formmaster.model;

import android.text.InputType;

public class FormElementTextEmail extends BaseFormElement<FormElementTextEmail> {
	private FormElementTextEmail() {
		super(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	public static FormElementTextEmail createInstance() {
		return new FormElementTextEmail();
	}
}
