// FormMaster stand-in (library not served): the submit button.
package me.riddhimanadib.formmaster.model;

public class FormElementSubmit extends BaseFormElement<FormElementSubmit> {
	private FormElementSubmit() {
		super(0);
	}

	public static FormElementSubmit createInstance() {
		return new FormElementSubmit();
	}
}
