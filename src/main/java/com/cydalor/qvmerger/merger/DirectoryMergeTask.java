/*
 * Merges the numbered part files of one cache directory into a single .mp4, and can delete that
 * directory afterwards. setListener does the whole job: it checks the fields set beforehand,
 * counts the parts, rebuilds their names in order, passes them to the inherited mergeFiles and
 * reports each state change to the listener. readTitle is a separate static helper that reads a
 * title string from a fixed offset in a file.
 */
package com.cydalor.qvmerger.merger;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.VideoExtensionUtil;
import com.cydalor.updater.util.FileNameUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class DirectoryMergeTask extends CacheFileMerger
{
	public DirectoryMergeTask(MainActivity activity)
	{
		super(activity);
	}

	/**
	 * Despite its name, this runs the merge synchronously. The state moves to MERGERING, then to
	 * NOT_MERGER or MERGERED, and the listener is called after each change.
	 */
	public final void setListener(MergeListener listener)
	{
		File[] partFiles = null;
		this.state = MergeState.MERGERING;
		listener.shouldContinue(this);
		// path, label (the part directory) and outputName (the target folder) must be set and
		// index must be positive, otherwise nothing is merged.
		if ((this.path == null) || (this.label == null) || (this.outputName == null) || (this.index <= 0))
		{
			this.state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
			return;
		}
		File directory = new File(this.label);
		if (directory.isDirectory())
			partFiles = directory.listFiles(new PartFileFilter(this));
		if ((partFiles == null) || (partFiles.length <= 0))
		{
			this.state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
			return;
		}
		// parts are named <directory name><three-digit number><extension>, numbered from 1
		String extension = VideoExtensionUtil.getExtension(partFiles[0].getName());
		// The leading slash joins this pattern to the directory's absolute path below.
		String namePattern = "/" + directory.getName() + "%03d" + extension;
		ArrayList partList = new ArrayList();
		// The list is built from the count alone, so part names must run from 1 to n without gaps.
		// Example: directory "abc" holding three parts gives abc001, abc002 and abc003, each with
		// the first file's extension.
		for (int i = 1; i <= partFiles.length; i++)
			partList.add(new File(String.format(directory.getAbsolutePath() + namePattern, i)));
		// path is overwritten with the sanitized output file name, spaces removed, so later reads
		// of path see the file name and not the title.
		this.path = (FileNameUtils.toFileName(this.path).replace(" ", "") + ".mp4");
		mergeFiles(new File(this.outputName, this.path), partList, listener);
		if (this.state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
			this.state = MergeState.MERGERED;
		listener.shouldContinue(this);
	}

	public final boolean isMergeable()
	{
		return true;
	}


	/**
	 * Deletes the directory named by label together with its contents; the extra delete removes
	 * the directory itself if the recursive helper left it behind.
	 */
	public final void prepare()
	{
		File f = new File(label);
		if(f.exists()){
			AppUtils.deleteRecursively(f);
			f.delete();
			}
	}

	// the title follows a 15-character header and ends at the first NUL, at most 100 characters
	public static String readTitle(File file)
	{
		String title = null;
		if ((file != null) && (file.isFile()))
		{
			char[] titleChars = new char[100];
			StringBuffer titleBuffer = new StringBuffer();
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				// InputStreamReader uses the platform default charset, so the 15 skipped and the
				// 100 read are characters, not bytes.
				reader.skip(15L);
				// One read may fill fewer than 100 slots; unfilled slots stay zero, and the loop
				// below treats zero as the end of the title.
				reader.read(titleChars);
				for (int i = 0; (i < titleChars.length) && (titleChars[i] != 0); i++)
					titleBuffer.append(titleChars[i]);
				title = titleBuffer.toString();
			}
			catch (FileNotFoundException e)
			{
				if (reader != null)
					try
					{
						reader.close();
					}
				catch (IOException closeError)
				{
					return title;
				}
			}
			catch (IOException e)
			{
				if (reader != null)
					try
					{
						reader.close();
					}
					catch (IOException closeError)
					{
						return title;
					}
			}
			finally
			{
				if (reader != null)
					try
					{
						reader.close();
					}
					catch (IOException closeError)
					{
					}
			}
		}
		// Returns null when file is null, is not a regular file, cannot be opened, or reading
		// fails before the title is built.
		return title;
	}
}
