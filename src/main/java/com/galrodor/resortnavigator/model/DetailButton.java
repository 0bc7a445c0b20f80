package com.galrodor.resortnavigator.model;

/**
 * A button on a detail page. Its action params are handed on to the screen it opens.
 */
public class DetailButton {
	public static class DetailActionParams extends JsonParcelable {
		private final String text;
		private final String value;
		
		public DetailActionParams(String text, String value) {
			this.text = text;
			this.value = value;
		}
		
		public static final Creator<DetailActionParams> CREATOR = creator(DetailActionParams.class);
		
		public String getText() {
			return text;
		}
		
		public String getValue() {
			return value;
		}
	}
}
