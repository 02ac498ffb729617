package com.ixnebex.client;

/**
 * What the splash and About panels show: the application's name and version, an optional image
 * file, and the panel's size.
 */
public class SplashInformation
{
	public String title;
	public String version;
	public String imagePath;
	public int width;
	public int height;

	public SplashInformation(String title, String version, String imagePath, int width, int height)
	{
		this.title = title;
		this.version = version;
		this.imagePath = imagePath;
		this.width = width;
		this.height = height;
	}
}
