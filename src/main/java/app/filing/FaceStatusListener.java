/*
 * Single-method listener receiving drag state, percent, offset and header heights.
 */
package app.filing;

public interface FaceStatusListener {
	void onStatusChanged(boolean isDragging, float percent, int offset, int headerHeight,
			int extendHeight);
}
