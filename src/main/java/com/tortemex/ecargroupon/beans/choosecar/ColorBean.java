/*
 * Plain holder for one colour choice: its id, display name and colour string.
 */
package com.tortemex.ecargroupon.beans.choosecar;

/**
 * One body colour filter; colorValue is a colour string for Color.parseColor.
 */
public class ColorBean
{
	private String colorId;
	private String colorName;
	/**
	 * An unrecognised value makes Color.parseColor throw IllegalArgumentException.
	 */
	private String colorValue;

	public String getColorId()
	{
		return colorId;
	}

	public void setColorId(String colorId)
	{
		this.colorId = colorId;
	}

	public String getColorName()
	{
		return colorName;
	}

	public void setColorName(String colorName)
	{
		this.colorName = colorName;
	}

	public String getColorValue()
	{
		return colorValue;
	}

	public void setColorValue(String colorValue)
	{
		this.colorValue = colorValue;
	}
}
