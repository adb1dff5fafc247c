package app.filing;

public interface FaceStatusListener {
	void onStatusChanged(boolean isFaceInBounds, float maxHeightFraction, int headerVpadding, int headerHpadding,
			int footerVpadding);
}
