/*
 * Models the editable fields of a user profile screen. ProfileField carries an id, title, current
 * value and input type. It can also carry an Android TextWatcher and two formatters: one only
 * stored and returned here, and one applied by getFormattedForSaveValue when producing the value
 * to save. The constructors differ only in how many of these optional parts they set, and any they
 * do not set stay null.
 */
package com.garnetec.core.mvna.navigationactors.dto;

import android.text.TextWatcher;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserProfileActorObjects {
	public static class ProfileField {
		private String fieldId;
		private String title;
		private String value;
		private Integer inputType;
		@Nullable
		private TextWatcher textChangedListener;
		@Nullable
		private FieldValueFormatter fieldValueFormatter;
		@Nullable
		private FieldValueFormatter fieldSaveValueFormatter;

		public ProfileField(@Nonnull String fieldId) {
			this.fieldId = fieldId;
		}

		public ProfileField(
				@Nonnull String fieldId,
				@Nonnull String title,
				@Nonnull String value,
				int inputType) {
			this.fieldId = fieldId;
			this.title = title;
			this.value = value;
			this.inputType = inputType;
		}

		public ProfileField(
				@Nonnull String fieldId,
				@Nonnull String title,
				@Nonnull String value,
				int inputType,
				@Nullable TextWatcher textChangedListener,
				@Nullable FieldValueFormatter fieldValueFormatter) {
			this.fieldId = fieldId;
			this.title = title;
			this.value = value;
			this.inputType = inputType;
			this.textChangedListener = textChangedListener;
			this.fieldValueFormatter = fieldValueFormatter;
		}

		public ProfileField(
				@Nonnull String fieldId,
				@Nonnull String title,
				@Nonnull String value,
				int inputType,
				@Nullable TextWatcher textChangedListener,
				@Nullable FieldValueFormatter fieldValueFormatter,
				@Nullable FieldValueFormatter fieldSaveValueFormatter) {
			this.fieldId = fieldId;
			this.title = title;
			this.value = value;
			this.inputType = inputType;
			this.textChangedListener = textChangedListener;
			this.fieldValueFormatter = fieldValueFormatter;
			this.fieldSaveValueFormatter = fieldSaveValueFormatter;
		}

		@Nonnull
		public String getTitle() {
			return title;
		}

		public void setTitle(@Nonnull String title) {
			this.title = title;
		}

		@Nonnull
		public String getValue() {
			return value;
		}

		@Nonnull
		public String getFormattedForSaveValue() {
			// The formatter runs on every call against the current value and does not change the
			// stored value. For example, with a formatter returning input.trim() and value " 42 ",
			// this gives "42" while getValue still returns " 42 ".
			return fieldSaveValueFormatter != null ? fieldSaveValueFormatter.formatFieldValue(value) : value;
		}

		public void setValue(@Nonnull String value) {
			this.value = value;
		}

		@Nullable
		public Integer getInputType() {
			return inputType;
		}

		@Nullable
		public String getFieldId() {
			return fieldId;
		}

		@Nullable
		public TextWatcher getTextChangedListener() {
			return textChangedListener;
		}

		public void setTextChangedListener(@Nullable TextWatcher textChangedListener) {
			this.textChangedListener = textChangedListener;
		}

		@Nullable
		public FieldValueFormatter getFieldValueFormatter() {
			// No method in this class applies this formatter; it is only stored and returned.
			return fieldValueFormatter;
		}

		public void setFieldValueFormatter(@Nullable FieldValueFormatter fieldValueFormatter) {
			this.fieldValueFormatter = fieldValueFormatter;
		}

		@Nullable
		public FieldValueFormatter getFieldSaveValueFormatter() {
			return fieldSaveValueFormatter;
		}

		public void setFieldSaveValueFormatter(@Nullable FieldValueFormatter fieldSaveValueFormatter) {
			this.fieldSaveValueFormatter = fieldSaveValueFormatter;
		}

		/**
		 * It has a single abstract method, so a lambda can supply either formatter.
		 */
		public interface FieldValueFormatter {
			String formatFieldValue(String input);
		}
	}
}
