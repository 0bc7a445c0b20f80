// FormMaster stand-in (library not served): a switch between two texts.
package me.riddhimanadib.formmaster.model;

public class FormElementSwitch extends BaseFormElement<FormElementSwitch> {
	private String positiveText;
	private String negativeText;
	private boolean isTrue;

	private FormElementSwitch() {
		super(0);
	}

	public static FormElementSwitch createInstance() {
		return new FormElementSwitch();
	}

	public FormElementSwitch setSwitchTexts(String positiveText, String negativeText) {
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		return this;
	}

	public FormElementSwitch setIsTrue(boolean isTrue) {
		this.isTrue = isTrue;
		return this;
	}

	public String getPositiveText() {
		return positiveText;
	}

	public String getNegativeText() {
		return negativeText;
	}

	public boolean isTrue() {
		return isTrue;
	}
}
