// FormMaster stand-in (library not served): a text field that suggests its options.
package me.riddhimanadib.formmaster.model;

import android.text.InputType;

import java.util.List;

public class FormElementTextAutocomplete extends BaseFormElement<FormElementTextAutocomplete> {
	private List<String> options;

	private FormElementTextAutocomplete() {
		super(InputType.TYPE_CLASS_TEXT);
	}

	public static FormElementTextAutocomplete createInstance() {
		return new FormElementTextAutocomplete();
	}

	public FormElementTextAutocomplete setOptions(List<String> options) {
		this.options = options;
		return this;
	}

	public List<String> getOptions() {
		return options;
	}
}
