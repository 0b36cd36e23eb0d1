/*
 * Holds one series for the first-launch picker: id and name strings as given, and a select flag
 * that starts false until setSelect changes it.
 */
package com.tortemex.ecargroupon.beans.splash;

/**
 * A series on the first-launch picker; select is its tick state.
 */
public class CarBean
{
	private String  serialId;
	private String  serialName;
	private boolean select;

	public String getSerialId()
	{
		return serialId;
	}

	public void setSerialId(String serialId)
	{
		this.serialId = serialId;
	}

	public String getSerialName()
	{
		return serialName;
	}

	public void setSerialName(String serialName)
	{
		this.serialName = serialName;
	}

	public boolean isSelect()
	{
		return select;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}
}
