/*
 * Plain holder for one comparison row, pairing its label with one CarBean per compared car; list
 * is null until it is set.
 */
package com.tortemex.ecargroupon.beans.choosecar;

import java.util.List;

/**
 * One configuration row: name is the row label and list holds one CarBean per compared car, whose
 * carName carries that car's value.
 */
public class CompareCar
{
	private String        name;
	private List<CarBean> list;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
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
