package com.galrodor.resortnavigator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A button on a detail page. Its action params are handed on to the screen it opens.
 */
public class DetailButton {
	public static class DetailActionParams implements Parcelable {
		private final String text;
		private final String value;
		
		public DetailActionParams(String text, String value) {
			this.text = text;
			this.value = value;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(text);
			dest.writeString(value);
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Creator<DetailActionParams> CREATOR = new Creator<DetailActionParams>() {
			@Override
			public DetailActionParams createFromParcel(Parcel in) {
				return new DetailActionParams(in.readString(), in.readString());
			}
			
			@Override
			public DetailActionParams[] newArray(int size) {
				return new DetailActionParams[size];
			}
		};
		
		public String getText() {
			return text;
		}
		
		public String getValue() {
			return value;
		}
	}
}
