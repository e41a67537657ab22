package com.mr.Aser.bean;

public class DownLoadFile {

	// progress of the current download, in bytes: written by the downloader, read for the percent
	public static int downLoadFileSize;
	public static int fileSize;
}
