package com.dalrivik.iflix.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpCallback;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads each URL into Constant.ImageDir under its last path segment and extracts zip files in
 * place; a failure on one file is logged and the loop moves on to the next.
 */
public class FileDownloader extends AsyncTask<String, String, Boolean> {
	private ArrayList<String> filesToDownload;
	private HttpCallback callback;
	private ProgressDialog dialog;
	private Context context;

	public FileDownloader(Context rcontext, HttpCallback callback, ArrayList<String> filesToDownload) {
		this.callback = callback;
		this.filesToDownload = filesToDownload;
		this.context = rcontext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// With no connection the task is cancelled before doInBackground runs, and no dialog is
		// shown.
		if (!GeneralUtil.isInternetConnected())
			cancel(true);
		else {
			if (context != null) {
				try {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();

					dialog = new ProgressDialog(context);
					dialog.setTitle("");
					dialog.setIndeterminate(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
					// The dialog is not cancelable, so it is also dismissed after 15 seconds even
					// if downloads are still running.
					GeneralUtil.timerDelayRemoveDialog(15000L, dialog);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);

		Log.v("progress",progress[0]);
		if(dialog!=null)
			dialog.setMessage(progress[0]);
	}

	@Override
	protected Boolean doInBackground(String... param) {
		String urlpath;
		FileOutputStream fout;
		boolean allDone = true;

		for (int i = 0; i < filesToDownload.size(); i++) {
			publishProgress("Downloading File " + (i+1) + " of " + filesToDownload.size());

			Log.i("FileDownloader","Downloading File " + (i+1) + " of " + filesToDownload.size());

			urlpath = filesToDownload.get(i);
			// Only the part after the last '/' is kept, so two URLs ending in the same name
			// overwrite each other.
			String filename = urlpath.substring(urlpath.lastIndexOf('/') + 1);

			File file = new File(Constant.ImageDir,filename);
			if (file.exists()) {
				file.delete();
			}

			try {
				// download the file
				fout = new FileOutputStream(file);
				// The stored path is passed through prepareUrl before it is opened; the saved file
				// name still comes from the raw path.
				BufferedInputStream bis = new BufferedInputStream(new URL(SharedAccessSignatureUtil.prepareUrl(urlpath)).openStream());

				byte data[] = new byte[1024];
				int count;
				while ((count = bis.read(data)) != -1) {
					fout.write(data, 0, count);
				}
				fout.close();

				// zip files are extracted after download
				if (getFileExt(filename).toLowerCase().equals("zip")) {
					if (!unpackZip(Constant.ImageDir+"/", filename))
						allDone = false;
				}

			} catch (IOException e1) {
				e1.printStackTrace();
				allDone = false;
			} catch (Exception ex) {
				ex.printStackTrace();
				allDone = false;
			}

		}
		// False when any download or extraction failed, so callback.failure is reached in that
		// case.
		return allDone;
	}

	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);

		if(dialog != null && dialog.isShowing())
			dialog.dismiss();

		dialog = null;

		if (success) {
			callback.success(null);
		} else {
			callback.failure("");
		}

		// The context is dropped here so the finished task holds no reference to it.
		context = null;
		System.gc();
	}

	/**
	 * Get file Extension from file name
	 *
	 * @param FileName
	 * @return the string extension
	 */
	public static String getFileExt(String FileName) {
		// With no '.', lastIndexOf returns -1 and the whole name is returned, e.g. "readme" gives
		// "readme".
		return FileName.substring(FileName.lastIndexOf(".") + 1, FileName.length());
	}

	/**
	 * Check to see if it is an html5 zip file which contains a subfolder to some extract content
	 *
	 * @param path
	 * @param zipname
	 * @return path to folder that story and quiz content sits in
	 */
	private String getStoryMain(String path, String zipname) {
		String storyPath = "";

		try {
			FileInputStream fin = new FileInputStream(path+zipname);
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));

			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				String newFilename = ze.getName();

				Log.d("mib",newFilename);

				newFilename = getFileNameWoExtension(newFilename);
				Log.d("mib3", newFilename);

				if (newFilename.lastIndexOf("/") > 0) {
					newFilename = newFilename.substring(newFilename.lastIndexOf('/')+1);
				}
				Log.d("mib3",newFilename);

				if (newFilename.equals("story_html5") || newFilename.equals("quiz_html5")) {
					if (ze.getName().lastIndexOf("/") > 0) {
						String folderName = ze.getName().substring(0, ze.getName().lastIndexOf('/'));

						Log.d("mib2", ze.getName());
						Log.d("mib2", folderName);

						storyPath = folderName + "/";
					}
					else {
						Log.d("mib2", ze.getName());
					}

					break;
				}
			}
		}
		catch (Exception ex) {

		}

		return storyPath;
	}

	private String getFileNameWoExtension(String filename) {
		int pos = filename.lastIndexOf(".");
		// pos > 0 keeps names that start with a dot, such as ".hidden", unchanged.
		if (pos > 0) {
			filename = filename.substring(0, pos);
		}

		return filename;
	}

	/**
	 * Unzip the file saved on local with the folder name as its name.
	 *
	 * @param path
	 * @param zipname
	 * @return
	 */
	private boolean unpackZip(String path, String zipname) {
		try {
			//when unziping new course
			//we check if there is a shared parent folder
			//occurs only in certain story_hmtl5/quiz_html5 cases
			String storyFolder = getStoryMain(path, zipname);

			InputStream is;
			ZipInputStream zis;

			//this is the zip file
			is = new FileInputStream(path + zipname);
			zis = new ZipInputStream(new BufferedInputStream(is));


			byte[] buffer = new byte[1024];
			int count;
			ZipEntry ze;

			while ((ze = zis.getNextEntry()) != null)
			{
				String filename = ze.getName();

				if (ze.isDirectory()) {
					// Directory entries are created under path, not under the per-zip folder that
					// files are written to.
					File fmd = new File(path + filename);
					fmd.mkdirs();
					continue;
				}

				//remove the pathing aspect
				String onlyTheFilename = filename;
				if (filename.lastIndexOf("/") > 0) {
					onlyTheFilename = filename.substring(filename.lastIndexOf('/')+1);
				}


				Log.d("mib8", "storyFolder: "+ storyFolder);
				Log.d("mib8", "Only The Filename: "+ onlyTheFilename);
				Log.d("mib8", "Old Filename: "+ filename);

				//strip the shared parent folder from the entry name
				if (!storyFolder.equals("")) {
					// This assumes every entry starts with storyFolder; an entry outside that
					// folder loses the wrong number of leading characters.
					filename = filename.substring(storyFolder.length());
				}

				Log.d("mib8", "New Filename: "+ filename);

				String newPath = path + filename;

				//need to create the directory where the file will reside
				//this is needed when multiple quizes are being store in a single zip file
				//story4/story4c.html
				//story4/story4a.html
				//webcontent/images/5/6/Twomagazine1.jpeg
				String folderNameFromZipName = getFileNameWoExtension(zipname);
				String finalDirectory = path + folderNameFromZipName + "/";
				Log.d("mib8", "Final Directory: "+ finalDirectory);
				newPath = finalDirectory + filename;

				// skip entries that would be written outside the target folder
				if (!new File(newPath).getCanonicalPath().startsWith(new File(finalDirectory).getCanonicalPath() + File.separator)) {
					zis.closeEntry();
					continue;
				}

				if (newPath.lastIndexOf("/") > 0) {
					String newDirectory = newPath.substring(0, newPath.lastIndexOf('/'));

					File testDirectory = new File(newDirectory);

					if (!testDirectory.exists()) {
						// This inner check is always true once exists() is false. mkdirs is what
						// creates the folder.
						if(!(testDirectory.isDirectory())){
							Log.d("mib9", "Making Directory: "+ newDirectory);

							testDirectory.mkdirs();
						}
					}
				}

				FileOutputStream fout = new FileOutputStream(newPath);
				while ((count = zis.read(buffer)) != -1)
				{
					fout.write(buffer, 0, count);
				}

				fout.close();
				zis.closeEntry();
			}

			zis.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
