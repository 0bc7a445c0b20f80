// FormMaster stand-in (library not served): a single-line text field.
package me.riddhimanadib.formmaster.model;

import android.text.InputType;

public class FormElementTextSingleLine extends BaseFormElement<FormElementTextSingleLine> {
	private FormElementTextSingleLine() {
		super(InputType.TYPE_CLASS_TEXT);
	}

	public static FormElementTextSingleLine createInstance() {
		return new FormElementTextSingleLine();
	}
}
