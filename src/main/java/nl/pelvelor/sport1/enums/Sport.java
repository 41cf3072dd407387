/*
 * Defines the sports, each with an integer value, a display string resource and three category
 * names. fromValue and fromCategoryName scan the constants in declaration order and return the
 * first match, or null when there is none.
 */
package nl.pelvelor.sport1.enums;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;

public enum Sport {
	SOCCER( 0, R.string.enum_sport_soccer, "soccer", "voetbal", "voetbal" ),
	MOTOR( 1, R.string.enum_sport_motor, "autosport", "motorsport", "motorsport" ),
	GOLF( 2, R.string.enum_sport_golf, "golf", "golf", "golf" ),
	TENNIS( 3, R.string.enum_sport_tennis, "tennis", "tennis", "tennis" ),
	OTHER( 4, R.string.enum_sport_other, "other", "meer sport", "overig" ),
	MISSED( 5, R.string.enum_missed, "missed", "voetbal", "voetbal" );

	private final int mValue;
	private final int mStringResourceId;
	private final String mCategoryName;
	private final String mNewsCategoryName;
	private final String mNewsFilterCategoryName;

	private Sport( final int value, final int stringResourceId, final String categoryName,
			final String newsCategoryName, final String newsFilterCategoryName ) {
		mValue = value;
		mStringResourceId = stringResourceId;
		mCategoryName = categoryName;
		mNewsCategoryName = newsCategoryName;
		mNewsFilterCategoryName = newsFilterCategoryName;
	}

	public int getValue() {
		return mValue;
	}

	public int getStringResourceId() {
		return mStringResourceId;
	}

	public static Sport fromValue( final int val ) {
		Sport ret = null;
		for ( Sport r : values() ) {
			if ( r.getValue() == val ) {
				ret = r;
				break;
			}
		}
		return ret;
	}

	/**
	 * Matches on the news category name, not getCategoryName. For example, "voetbal" returns
	 * SOCCER because SOCCER comes before MISSED, which has the same name, while "soccer" returns
	 * null. A null argument also returns null.
	 */
	public static Sport fromCategoryName( final String categoryName ) {
		Sport ret = null;
		for ( Sport r : values() ) {
			if ( r.getNewsCategoryName().equals( categoryName ) ) {
				ret = r;
				break;
			}
		}
		return ret;
	}

	/**
	 * Reads the label from the application instance, so printing or concatenating a constant needs
	 * that instance to be available.
	 */
	@Override
	public String toString() {
		return Sport1Application.getInstance().getResources().getString( mStringResourceId );
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	public String getNewsCategoryName() {
		return mNewsCategoryName;
	}

	public String getNewsFilterCategoryName() {
		return mNewsFilterCategoryName;
	}
}
