/*
 * Holds one course plan and builds two display strings from it, using localized text looked up
 * under CourseListActor. getFormattedStageCount chooses a grammatical form from the number of
 * blockIds. getFormattedStartedAt formats startedAt with the year only when that year differs from
 * the current one.
 */
package com.garnetec.core.mvna.navigationactors.dto;

import com.garnetec.core.mvna.navigationactors.CourseListActor;
import com.garnetec.core.utilities.LocalizationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.annotation.Nonnull;

public class CoursePlanInfo {
	private static final String DATE_WITH_YEAR_FORMAT = "d MMMM yyyy";
	private static final String DATE_WITHOUT_YEAR_FORMAT = "d MMMM";
	private String title;
	private String subtitle;
	private Integer orderIndex;
	private Date startedAt;
	private String planId;
	private List<String> blockIds;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	public Date getStartedAt() {
		return startedAt;
	}

	public void setStartedAt(Date startedAt) {
		this.startedAt = startedAt;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public List<String> getBlockIds() {
		return blockIds;
	}

	public void setBlockIds(List<String> blockIds) {
		this.blockIds = blockIds;
	}

	@Nonnull
	public String getFormattedStageCount() {
		// blockIds must be set before this is called; a null list throws NullPointerException
		// here.
		int stageCount = blockIds.size();

		int number100 = Math.abs(stageCount) % 100;
		int number10 = number100 % 10;

		// Counts ending in 11 to 20 use Plural. Otherwise a last digit of 1 uses Nominative, 2 to
		// 4 uses Genitive, and anything else uses Plural. For example, 1 and 21 give Nominative, 3
		// and 24 give Genitive, and 0, 12 and 25 give Plural.
		String tag = "Stage.Plural";
		if (number100 < 10 || number100 > 20) {
			if (number10 > 1 && number10 < 5) tag = "Stage.Genitive";
			else if (number10 == 1) tag = "Stage.Nominative";
		}

		return stageCount + " " + LocalizationManager.getClassLocalizedString(CourseListActor.class, tag);
	}

	@Nonnull
	public String getFormattedStartedAt() {
		// Stays "" when startedAt is null, so callers get an empty string rather than a label with
		// no date.
		String formattedDateString = "";

		if (startedAt != null) {
			SimpleDateFormat dateFormat;
			// One calendar in the default time zone reads the start year first and is then reused
			// to read the current year, so both years come from the same zone.
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(startedAt);
			int startedAtYear = calendar.get(Calendar.YEAR);
			calendar.setTime(new Date());
			if (calendar.get(Calendar.YEAR) != startedAtYear) {
				// SimpleDateFormat takes month names from the default locale.
				dateFormat = new SimpleDateFormat(DATE_WITH_YEAR_FORMAT);
			} else {
				dateFormat = new SimpleDateFormat(DATE_WITHOUT_YEAR_FORMAT);
			}

			String dateString = dateFormat.format(startedAt);

			formattedDateString = String.format("%s %s",
					LocalizationManager.getClassLocalizedString(CourseListActor.class, "StartedOn"), dateString);
		}

		return formattedDateString;
	}
}
