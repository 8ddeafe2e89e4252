// Stand-in for the outside library ra.genius.net (no registry serves it): the result of one request,
// its HTTP status and named values such as the decoded body under "entity".
package ra.genius.net;

import java.util.HashMap;

public class GBean extends HashMap<String, Object> {
	private int mHttpStatus = 0;

	public int getHttpStatus() {
		return mHttpStatus;
	}

	public void setHttpStatus(int status) {
		mHttpStatus = status;
	}
}
