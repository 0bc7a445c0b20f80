// FormMaster stand-in (library not served): a number field.
package me.riddhimanadib.formmaster.model;

import android.text.InputType;

public class FormElementTextNumber extends BaseFormElement<FormElementTextNumber> {
	private FormElementTextNumber() {
		super(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	public static FormElementTextNumber createInstance() {
		return new FormElementTextNumber();
	}
}
