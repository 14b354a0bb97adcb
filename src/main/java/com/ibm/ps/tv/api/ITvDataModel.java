package com.ibm.ps.tv.api;

/**
 * All model changes take TvViewerContentList batches, except resource updates, which take a
 * TvResUpdateList.
 */
public interface ITvDataModel {

	/**
	 * Add model data to the model...
	 * 
	 * @param data
	 */
	public void addModelData(TvViewerContentList data);

	/**
	 * Get Displayable element infos
	 * 
	 * @param data
	 * @return
	 */
	public TvDisplayableElementInfoList getDEIs(TvViewerContentList data);

	/**
	 * Get the model data
	 * 
	 * @return
	 */
	public TvViewerContentList getModelData();

	/**
	 * Remove model data from the model...
	 * 
	 * @param data
	 */
	public void removeModelData(TvViewerContentList data);

	/**
	 * Set the model data.
	 */
	public void setModelData(TvViewerContentList data);

	/**
	 * Update model data
	 * 
	 * @param data
	 */
	public void updateModelData(TvViewerContentList data);

	/**
	 * Update resource data
	 * 
	 * @param data
	 */
	public void updateResourceData(TvResUpdateList data);
}
