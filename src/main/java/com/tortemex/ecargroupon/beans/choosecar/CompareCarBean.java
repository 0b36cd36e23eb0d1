/*
 * Plain holder that groups CompareCar rows under a section title, giving three levels: sections,
 * then rows, then one value per car.
 */
package com.tortemex.ecargroupon.beans.choosecar;

import java.util.List;

/**
 * One configuration section: text is the section title and list its rows.
 */
public class CompareCarBean
{
	private String           text;
	private List<CompareCar> list;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public List<CompareCar> getList()
	{
		return list;
	}

	public void setList(List<CompareCar> list)
	{
		this.list = list;
	}
}
