/*
 * Plain holder for one titled group of CarBean rows.
 */
package com.tortemex.ecargroupon.beans.choosecar;

import java.io.Serializable;
import java.util.List;

/**
 * Cars grouped under one engine or model-year title. Serializable because the ask-price screens
 * pass a list of these to AskPriceChooseCarActivity under the "list" extra.
 */
public class EngineSerialCarBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String        engine;
	/**
	 * Serializing works only if the list set here is itself a serializable implementation such as
	 * ArrayList; its CarBean elements already are serializable.
	 */
	private List<CarBean> list;

	public String getEngine()
	{
		return engine;
	}

	public void setEngine(String engine)
	{
		this.engine = engine;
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
