// FormMaster stand-in (library not served): one form element. The
// setters return the element's own type, so that they chain.
package me.riddhimanadib.formmaster.model;

public class BaseFormElement<T extends BaseFormElement<T>> {
	/** The EditText input type of a text element; 0 for elements without a text field. */
	public final int inputType;
	private int tag;
	private String title;
	private String hint;
	private String value;
	private boolean required;

	protected BaseFormElement(int inputType) {
		this.inputType = inputType;
	}

	@SuppressWarnings("unchecked")
	private T self() {
		return (T) this;
	}

	public T setTag(int tag) {
		this.tag = tag;
		return self();
	}

	public T setTitle(String title) {
		this.title = title;
		return self();
	}

	public T setHint(String hint) {
		this.hint = hint;
		return self();
	}

	public T setValue(String value) {
		this.value = value;
		return self();
	}

	public T setRequired(boolean required) {
		this.required = required;
		return self();
	}

	public int getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getHint() {
		return hint;
	}

	public String getValue() {
		return value;
	}

	public boolean isRequired() {
		return required;
	}
}
