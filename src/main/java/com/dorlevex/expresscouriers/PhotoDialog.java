/*
 * Full-screen dialog with camera, file and cancel buttons that calls back into the activity which
 * opened it. The type given to the constructor (1 to 5) chooses which activity class the context
 * is cast to and which method each button invokes. Types 1 and 2 both use UploadActivity and
 * differ only in calling idPhoto/openIdPhotoFile versus courierPhoto/openCourierPhotoFile. Each
 * button dismisses the dialog after its call.
 */
package com.dorlevex.expresscouriers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

public class PhotoDialog extends Dialog {
	private UploadActivity activity;
	private ProblemsExUploadActivity reportActivity;
	private MyAccountActivity accountActivity;
	private RenWuDetailActivity renwuActivity;
	private Button btnPhoto, btnFile, btnCancel;
	private int itype;

	/**
	 * The context must be an instance of the class that matches type, or the cast throws
	 * ClassCastException. Any other type leaves every activity field null, and then the camera and
	 * file buttons only dismiss.
	 */
	public PhotoDialog(Context context, int theme, int type) {
		super(context, theme);

		if (type == 1) {
			activity = (UploadActivity) context;
			setOwnerActivity(activity);
		} else if (type == 2) {
			activity = (UploadActivity) context;
			setOwnerActivity(activity);
		} else if (type == 3) {
			reportActivity = (ProblemsExUploadActivity) context;
			setOwnerActivity(reportActivity);
		}else if(type==4)
		{
			accountActivity=(MyAccountActivity)context;
			setOwnerActivity(accountActivity);
		}else if(type==5)
		{
			renwuActivity=(RenWuDetailActivity)context;
			setOwnerActivity(renwuActivity);
		}
		itype = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_uploadphoto);
		setUpView();
		// Makes the dialog window fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

	}

	private void setUpView() {

		btnPhoto = (Button) findViewById(R.id.btn_photo);
		btnFile = (Button) findViewById(R.id.btn_file);
		btnCancel = (Button) findViewById(R.id.btn_close);

		btnPhoto.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itype == 1) {
					activity.idPhoto();
				} else if (itype == 2) {
					activity.courierPhoto();

				} else if (itype == 3) {
					reportActivity.cameraMethod();
				}else if (itype == 4) {
					accountActivity.cameraMethod();
				}else if (itype == 5) {
					renwuActivity.cameraMethod();
				}
				dismiss();
			}
		});

		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnFile.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itype == 1) {
					activity.openIdPhotoFile();
				} else if (itype == 2) {
					activity.openCourierPhotoFile();

				} else if (itype == 3) {
					reportActivity.openReportPhotoFile();
				}else if(itype==4)
				{
					accountActivity.openHeadPhotoFile();
				}else if(itype==5)
				{
					renwuActivity.openSignPhotoFile();
				}
				
				dismiss();
			}
		});

	}

}
