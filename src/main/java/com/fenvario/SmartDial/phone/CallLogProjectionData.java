/*
 * Holds the call-log columns as strings plus a long photo id, and writes them to a Parcel so a
 * list can travel in a Bundle. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order. A new field has to be added to both at the same position, or
 * every later field is read into the wrong slot. The platform rebuilds objects through CREATOR.
 */
package com.fenvario.SmartDial.phone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call-log row as PhoneCallLogAsync reads it (Define.CALL_LOG_PROJECTION), handed to the
 * call-log screens in a Bundle, plus the contact photo id found for its number.
 */
public class CallLogProjectionData implements Parcelable {

	private String id;
	private String number;
	private String date;
	private String duration;
	private String type;
	private String cachedName;
	private String cachedNumberType;
	private String cachedNumberLabel;
	private String _new;
	/**
	 * The photo id found for the number. It is filled separately from the call-log columns and
	 * stays 0 until set.
	 */
	private long pic;

	/**
	 * Used by the loader, which fills each field through the setters.
	 */
	public CallLogProjectionData() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: nine strings, then the long.
	 */
	private CallLogProjectionData(Parcel in) {
		id = in.readString();
		number = in.readString();
		date = in.readString();
		duration = in.readString();
		type = in.readString();
		cachedName = in.readString();
		cachedNumberType = in.readString();
		cachedNumberLabel = in.readString();
		_new = in.readString();
		pic = in.readLong();
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	public String getNumber() { return number; }
	public void setNumber(String number) { this.number = number; }

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }

	public void setDuration(String duration) { this.duration = duration; }

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }

	/**
	 * The name cached in the call log row, or null for a number without a contact (the loader stores
	 * a missing name as ""); PhoneCallDetail takes null as "no contact name".
	 */
	public String getName() { return cachedName == null || cachedName.length() == 0 ? null : cachedName; }
	public void setCachedName(String cachedName) { this.cachedName = cachedName; }

	public void setCachedNumberType(String cachedNumberType) { this.cachedNumberType = cachedNumberType; }

	public void setCachedNumberLabel(String cachedNumberLabel) { this.cachedNumberLabel = cachedNumberLabel; }

	public void set_new(String _new) { this._new = _new; }

	public long getPic() { return pic; }
	public void setPic(long pic) { this.pic = pic; }

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(number);
		dest.writeString(date);
		dest.writeString(duration);
		dest.writeString(type);
		dest.writeString(cachedName);
		dest.writeString(cachedNumberType);
		dest.writeString(cachedNumberLabel);
		dest.writeString(_new);
		// Written last so that it matches the single readLong at the end of the constructor.
		dest.writeLong(pic);
	}

	public static final Parcelable.Creator<CallLogProjectionData> CREATOR = new Parcelable.Creator<CallLogProjectionData>() {
		public CallLogProjectionData createFromParcel(Parcel in) {
			return new CallLogProjectionData(in);
		}

		// Lets the platform build typed arrays when it unparcels a list.
		public CallLogProjectionData[] newArray(int size) {
			return new CallLogProjectionData[size];
		}
	};
}
