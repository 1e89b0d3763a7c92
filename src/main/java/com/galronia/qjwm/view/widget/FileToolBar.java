/*
 * Inflates a five-button toolbar into this LinearLayout and turns each button tap into one call on
 * a FileToolBarListener. The constructor wires every button to this view's own onClick, which
 * picks the callback by view id. The host must supply the listener through setOnToolBarListener
 * before any tap, because onClick calls it without a null check. The two update methods only swap
 * button images and leave the click handling as it was.
 */
package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galronia.qjwm.R;

public class FileToolBar extends LinearLayout implements View.OnClickListener{
	
	private ImageButton moveButton;
	private ImageButton renameButton;
	private ImageButton shareButton;
	private ImageButton deleteButton;
	private ImageButton downButton;
	private FileToolBarListener toolBarListener;
	
	public FileToolBar(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout to the toolbar, so the
		// findViewById calls below search it.
		inflater.inflate(R.layout.widget_toolbar, this);
		
		moveButton = (ImageButton) this.findViewById(R.id.file_move);
		renameButton = (ImageButton) this.findViewById(R.id.file_rename);
		shareButton = (ImageButton) this.findViewById(R.id.file_share);
		deleteButton = (ImageButton) this.findViewById(R.id.file_delete);
		downButton = (ImageButton) this.findViewById(R.id.file_down);
		
		moveButton.setOnClickListener(this);
		renameButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
	}
	
	public interface FileToolBarListener {
		public void onMove();
		public void onRename();
		public void onShare();
		public void onDelete();
		public void onDownload();
	}

	public void setOnToolBarListener(FileToolBarListener listener) {
		this.toolBarListener = listener;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.file_move) {
			toolBarListener.onMove();
		} else if (view.getId() == R.id.file_rename) {
			toolBarListener.onRename();
		} else if (view.getId() == R.id.file_share) {
			toolBarListener.onShare();
		} else if (view.getId() == R.id.file_delete) {
			toolBarListener.onDelete();
		} else if (view.getId() == R.id.file_down) {
			toolBarListener.onDownload();
		}
	}
	
	/**
	 * Note the flag sense: true here shows the no-rename image, while updateShareIcon takes true
	 * to show the normal image.
	 */
	public void updateRenameIcon(boolean disabled)
	{
		if (disabled)
			renameButton.setImageResource(R.drawable.toolbar_icon_norename);
		else
			renameButton.setImageResource(R.drawable.toolbar_icon_rename);
	}
	
	public void updateShareIcon(boolean enabled)
	{
		if (enabled)
			shareButton.setImageResource(R.drawable.toolbar_icon_share);
		else
			shareButton.setImageResource(R.drawable.toolbar_icon_noshare);
	}
}
