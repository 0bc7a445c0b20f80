// FormMaster stand-in (library not served): a multi-line text field.
package me.riddhimanadib.formmaster.model;

import android.text.InputType;

public class FormElementTextMultiLine extends BaseFormElement<FormElementTextMultiLine> {
	private FormElementTextMultiLine() {
		super(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}

	public static FormElementTextMultiLine createInstance() {
		return new FormElementTextMultiLine();
	}
}
