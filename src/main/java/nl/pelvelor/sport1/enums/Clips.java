/*
 * Maps clip list categories to stable integer values, display string resources and category names,
 * with lookups by value or by name that return null when nothing matches.
 */
package nl.pelvelor.sport1.enums;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;

public enum Clips {
	RECENT( 0, R.string.enum_clip_recent, "recent" ),
	POPULAR( 1, R.string.enum_clip_popular, "popular" );
	private final int mValue;
	private final int mStringResourceId;
	private final String mCategoryName;

	private Clips( final int value, final int stringResourceId, final String categoryName ) {
		mValue = value;
		mStringResourceId = stringResourceId;
		mCategoryName = categoryName;
	}

	public int getValue() {
		return mValue;
	}

	public int getStringResourceId() {
		return mStringResourceId;
	}

	public static Clips fromValue( final int val ) {
		Clips ret = null;
		for ( Clips r : values() ) {
			if ( r.getValue() == val ) {
				ret = r;
				break;
			}
		}
		return ret;
	}

	public static Clips fromCategoryName( final String categoryName ) {
		Clips ret = null;
		for ( Clips r : values() ) {
			if ( r.getCategoryName().equals( categoryName ) ) {
				ret = r;
				break;
			}
		}
		return ret;
	}

	/**
	 * Resolves the label through the application instance, so printing or concatenating a constant
	 * works only once that instance is available.
	 */
	@Override
	public String toString() {
		return Sport1Application.getInstance().getResources().getString( mStringResourceId );
	}

	public String getCategoryName() {
		return mCategoryName;
	}
}
