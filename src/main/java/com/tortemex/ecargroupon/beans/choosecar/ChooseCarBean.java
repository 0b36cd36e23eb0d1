/*
 * Plain holder that pairs a header string with its CarBean rows to make one section of a grouped
 * list; readers must treat a null list as a section with no rows.
 */
package com.tortemex.ecargroupon.beans.choosecar;

import java.util.List;

/**
 * A titled section of a pinned list: text is the header (initial letter or maker name) and list
 * holds its rows; list stays null until set.
 */
public class ChooseCarBean
{
	private String        text;
	private List<CarBean> list;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public List<CarBean> getList()
	{
		return list;
	}

	public void setList(List<CarBean> list)
	{
		this.list = list;
	}
}
