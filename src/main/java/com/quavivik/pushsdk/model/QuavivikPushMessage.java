/*
 * Notification message model: text, media, action, URL, flag bits, mode and track. It writes
 * itself to a Parcel field by field and reads back in the same order, and writes a JSON-like
 * string in toString. The nested Flags enum maps notification options to bit masks and back.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;

public class QuavivikPushMessage extends ParcelConversionable {

	private String audio;

	private String icon;

	private String image;

	private String action;

	private String title;

	private String content;

	private String webUrl;

	/**
	 * Must be non-null before writeToParcel, which calls name() on it; toString instead falls back
	 * to DEFAULT_ALL's name.
	 */
	private Flags flags;

	private int mode;

	private String track;

	public QuavivikPushMessage() {

	}

	public QuavivikPushMessage(Parcel source) {
		readFromParcel(source);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public Flags getFlags() {
		return flags;
	}

	public void setFlags(Flags flags) {
		this.flags = flags;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel stores no field names, so this order must match readFromParcel exactly; adding
		// a field means adding it at the same position in both.
		dest.writeString(getAudio());
		dest.writeString(getIcon());
		dest.writeString(getImage());
		dest.writeString(getAction());
		dest.writeString(getTitle());
		dest.writeString(getContent());
		dest.writeString(getWebUrl());
		// The enum crosses the parcel as its name and is restored with Flags.valueOf, so the
		// reading side needs the same constant names.
		dest.writeString(getFlags().name());
		dest.writeInt(getMode());
		dest.writeString(getTrack());
	}

	@Override
	public void readFromParcel(Parcel source) {
		setAudio(source.readString());
		setIcon(source.readString());
		setImage(source.readString());
		setAction(source.readString());
		setTitle(source.readString());
		setContent(source.readString());
		setWebUrl(source.readString());
		setFlags(Flags.valueOf(source.readString()));
		setMode(source.readInt());
        // Track is read only when bytes remain after mode, so a parcel that ends at mode still
        // reads and leaves track null. Any exception is printed and swallowed, again leaving track
        // null.
        try {
            if (source.dataAvail() > 0)
                setTrack(source.readString());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Required by Parcelable; createFromParcel goes through the Parcel constructor and so through
	 * readFromParcel.
	 */
	public static final Creator<QuavivikPushMessage> CREATOR = new Creator<QuavivikPushMessage>() {

		@Override
		public QuavivikPushMessage createFromParcel(Parcel source) {
			return new QuavivikPushMessage(source);
		}

		@Override
		public QuavivikPushMessage[] newArray(int size) {
			return new QuavivikPushMessage[size];
		}
	};

	/**
	 * Each constant holds a mask: bit 0 sound, bit 1 vibrate, bit 2 light. The paired constants OR
	 * two bits, for example SOUND_VIBRATE is 1|2 = 3.
	 */
	public enum Flags {
		// 声音
		DEFAULT_SOUND(1 << 0),
		// 震动
		DEFAULT_VIBRATE(1 << 1),
		// 闪烁
		DEFAULT_LIGHT(1 << 2),

		DEFAULT_SOUND_VIBRATE(1 << 0 | 1 << 1),

		DEFAULT_SOUND_LIGHT(1 << 0 | 1 << 2),

		DEFAULT_VIBRATE_LIGHT(1 << 1 | 1 << 2),

		/**
		 * ~0 is -1, every bit set, not just the three defined bits.
		 */
		DEFAULT_ALL(~0),

		DEFAULT_MUTE(0);

		private int mask;

		private Flags(int mask) {
			this.mask = mask;
		}

		public int getMask() {
			return this.mask;
		}

		/**
		 * Matches only exact masks listed below; any other value gives DEFAULT_MUTE. For example
		 * sound|vibrate|light is 1|2|4 = 7, which is not ~0 (-1), so it returns DEFAULT_MUTE.
		 */
		public static Flags valueOfMask(int mask) {
			switch (mask) {
			case 1 << 0:
				return DEFAULT_SOUND;
			case 1 << 1:
				return DEFAULT_VIBRATE;
			case 1 << 2:
				return DEFAULT_LIGHT;
			case 1 << 0 | 1 << 1:
				return DEFAULT_SOUND_VIBRATE;
			case 1 << 0 | 1 << 2:
				return DEFAULT_SOUND_LIGHT;
			case 1 << 1 | 1 << 2:
				return DEFAULT_VIBRATE_LIGHT;
			case ~0:
				return DEFAULT_ALL;
			case 0:
				return DEFAULT_MUTE;
			}
			return DEFAULT_MUTE;
		}
	}

	@Override
	public String toString() {
		// Null audio, icon or image become "", but null action, title, content, web URL or track
		// become the text "null" inside quotes. Mode is written quoted, for example "mode":"2",
		// and pairs are separated by ", ".
		StringBuilder json = new StringBuilder();
		json.append("{")
		.append("\"audio\":")
		.append("\"").append(getAudio() == null ? "" : getAudio()).append("\", ")
		.append("\"icon\":")
		.append("\"").append(getIcon() == null ? "" : getIcon()).append("\", ")
		.append("\"image\":")
		.append("\"").append(getImage() == null ? "" : getImage()).append("\", ")
		.append("\"action\":")
		.append("\"").append(getAction() == null ? "null" : getAction()).append("\", ")
		.append("\"title\":")
		.append("\"").append(getTitle() == null ? "null" : getTitle()).append("\", ")
		.append("\"content\":")
		.append("\"").append(getContent() == null ? "null" : getContent()).append("\", ")
		.append("\"web_url\":")
		.append("\"").append(getWebUrl() == null ? "null" : getWebUrl()).append("\", ")
		.append("\"flags\":")
		.append("\"").append(getFlags() == null ? Flags.DEFAULT_ALL.name() : getFlags().name()).append("\", ")
		.append("\"mode\":")
		.append("\"").append(getMode()).append("\", ")
		.append("\"track\":")
		.append("\"").append(getTrack() == null ? "null" : getTrack()).append("\"").
		append("}");
		return json.toString();
	}
}
