// Stand-in for the YouMi SDK's wall-dialog listener: told when the wall dialog closes.
package e.r.t.os;

public interface OffersWallDialogListener {
	void onDialogClose();
}
