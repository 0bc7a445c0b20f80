// Stand-in for the FormMaster form library (not served by Maven Central): one row per element in
// the RecyclerView, built in code; each edit updates the element and is passed to the listener.
package me.riddhimanadib.formmaster;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.riddhimanadib.formmaster.model.BaseFormElement;
import me.riddhimanadib.formmaster.model.FormElementSubmit;
import me.riddhimanadib.formmaster.model.FormElementSwitch;
import me.riddhimanadib.formmaster.model.FormElementTextAutocomplete;

public class FormBuilder {
	public interface OnSubmitListener {
		void onSubmit(View button);
	}

	public interface OnFormElementValueChangedListener {
		void onValueChanged(BaseFormElement<?> formElement);
	}

	private final Context context;
	private final OnSubmitListener submitListener;
	private final List<BaseFormElement> elements = new ArrayList<>();
	private OnFormElementValueChangedListener valueChangedListener;

	public FormBuilder(Context context, RecyclerView recyclerView, OnSubmitListener submitListener) {
		this.context = context;
		this.submitListener = submitListener;
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			// Each position is its own view type, so every row is built once for its element.
			@Override
			public int getItemViewType(int position) {
				return position;
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
				return new RecyclerView.ViewHolder(createRow(elements.get(position))) { };
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return elements.size();
			}
		});
	}

	public void addFormElements(List<BaseFormElement> formElements) {
		elements.addAll(formElements);
	}

	public void setOnFormElementValueChangedListener(OnFormElementValueChangedListener listener) {
		valueChangedListener = listener;
	}

	/** True when every required element has a non-empty value. */
	public boolean isValidForm() {
		for (BaseFormElement element : elements)
			if (element.isRequired() && (element.getValue() == null || element.getValue().isEmpty()))
				return false;
		return true;
	}

	private View createRow(BaseFormElement<?> element) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (element instanceof FormElementSubmit) {
			Button button = new Button(context);
			button.setText(element.getTitle());
			button.setOnClickListener(submitListener::onSubmit);
			row.addView(button);
			return row;
		}
		TextView title = new TextView(context);
		title.setText(element.getTitle());
		row.addView(title);
		if (element instanceof FormElementSwitch) {
			FormElementSwitch formSwitch = (FormElementSwitch) element;
			Switch view = new Switch(context);
			view.setTextOn(formSwitch.getPositiveText());
			view.setTextOff(formSwitch.getNegativeText());
			view.setShowText(true);
			view.setChecked(formSwitch.isTrue());
			view.setOnCheckedChangeListener((button, checked) -> changed(formSwitch.setIsTrue(checked)));
			row.addView(view);
		} else if (element.inputType != 0) {
			EditText text = element instanceof FormElementTextAutocomplete ? new AutoCompleteTextView(context) : new EditText(context);
			if (text instanceof AutoCompleteTextView)
				((AutoCompleteTextView) text).setAdapter(new ArrayAdapter<>(context,
						android.R.layout.simple_dropdown_item_1line, ((FormElementTextAutocomplete) element).getOptions()));
			text.setInputType(element.inputType);
			text.setHint(element.getHint());
			text.setText(element.getValue());
			text.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					changed(element.setValue(s.toString()));
				}
			});
			row.addView(text);
		}
		return row;
	}

	private void changed(BaseFormElement<?> element) {
		if (valueChangedListener != null)
			valueChangedListener.onValueChanged(element);
	}
}
