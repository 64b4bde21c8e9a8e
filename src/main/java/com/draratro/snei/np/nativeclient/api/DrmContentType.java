package com.draratro.snei.np.nativeclient.api;

public enum DrmContentType {
	/** '0' specifies all contents */
	ALL("0"),
	/** '1' specifies game contents only */
	GAME("1"),
	/** '2' specifies video only */
	VIDEO("2"),
	/** '4' specifies comic */
	COMIC("4");

	/**
	 * getId returns the fixed id string, e.g. VIDEO gives "2"; no constant uses "3".
	 */
	private DrmContentType(String id) {
		this.id = id;
	}

	private String id = null;

	public String getId() {
		return id;
	}
}
