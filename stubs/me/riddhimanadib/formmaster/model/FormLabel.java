// FormMaster stand-in (library not served): a line of text.
package me.riddhimanadib.formmaster.model;

public class FormLabel extends BaseFormElement<FormLabel> {
	private FormLabel() {
		super(0);
	}

	public static FormLabel createInstance(String title) {
		return new FormLabel().setTitle(title);
	}
}
