/*
 * Same tree shape as TreeVideoExNode, but each node carries a plain VideoNode. VideoGroupAdapter
 * takes one of these as its root and shows that root's direct children as rows, reading each
 * child's entry and online flag. Children are attached with addChildNode, which sets their depth,
 * while upward links come only from setParentVideoNode or the three-argument constructor.
 */
package com.tellator.pernet;

import java.util.ArrayList;

public class TreeVideoNode {
	/**
	 * VideoGroupAdapter reads this flag for rows whose item class is not camera.
	 */
	private  boolean isOnline = false;
	private  long foundKey = 0;
	private  long groupFoundKey = 0;
	private  VideoNode selfVideoNode = null;
	private  TreeVideoNode parentVideoNode = null;
	/**
	 * Null unless the no-argument constructor, the three-argument constructor or addChildNode
	 * supplies a list; isLeaf treats null and empty alike.
	 */
	private  ArrayList<TreeVideoNode> childrenVideoNodes = null;
	private  int CurrentLevel = 0;

	public TreeVideoNode()
	{
		intializeChildrenVideoNotes();
	}
	public TreeVideoNode(VideoNode nodeNext)
	{
		selfVideoNode = nodeNext;
	}
	public TreeVideoNode(VideoNode selfNode,
			TreeVideoNode parentNode, ArrayList<TreeVideoNode> childrenNode)
	{
		selfVideoNode = selfNode;
		parentVideoNode = parentNode;
		childrenVideoNodes = childrenNode;
	}
	
	public boolean isOnline() {
		return isOnline;
	}
	public long getGroupFoundKey() {
		return groupFoundKey;
	}
	public void setGroupFoundKey(long groupFoundKey) {
		this.groupFoundKey = groupFoundKey;
	}
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	public long getFoundKey() {
		return foundKey;
	}
	public void setFoundKey(long foundKey) {
		this.foundKey = foundKey;
	}
	private void intializeChildrenVideoNotes()
	{
		if(childrenVideoNodes == null)
		{
			childrenVideoNodes = new ArrayList<TreeVideoNode>();
		}
	}

	public void addChildNode(TreeVideoNode ChildTreeVideoNode)
	{
		intializeChildrenVideoNotes();
		// The node's level is refreshed from its parent before use, e.g. parent at 1 makes this
		// node 2 and the new child 3; a parentless node keeps whatever level was set.
		if(parentVideoNode!=null){
			CurrentLevel = parentVideoNode.getCurrentLevel() + 1;
		}
		// The child's parent link is not set here, so getBrotherVideoNodeList on the child returns
		// null unless that link is set elsewhere.
		ChildTreeVideoNode.setCurrentLevel(CurrentLevel + 1);
		childrenVideoNodes.add(ChildTreeVideoNode);
	}
	public ArrayList<TreeVideoNode> getChildVideoNodeList()
	{
		return childrenVideoNodes;
	}

	public TreeVideoNode getParentTreeVideoNode()
	{
		return parentVideoNode;
	}

	public TreeVideoNode getParentVideoNode() {
		return parentVideoNode;
	}

	public void setParentVideoNode(TreeVideoNode parentVideoNode) {
		this.parentVideoNode = parentVideoNode;
	}

	/**
	 * Returns the parent's child list itself, which may include this node.
	 */
	public ArrayList<TreeVideoNode> getBrotherVideoNodeList()
	{
		ArrayList<TreeVideoNode> brotherVideoNodeList = null;
		TreeVideoNode parentVideoNode = getParentTreeVideoNode();
		if(parentVideoNode != null)
		{
			brotherVideoNodeList = parentVideoNode.getChildVideoNodeList();
		}

		return brotherVideoNodeList;
	}

	/**
	 * Result is the grandparent's child list, or null when either the parent or the grandparent
	 * link is missing.
	 */
	public ArrayList<TreeVideoNode> getSeniorVideoNodeList()
	{
		ArrayList<TreeVideoNode> seniorVideoNodeList = null;
		TreeVideoNode parentVideoNode = getParentTreeVideoNode();
		if(parentVideoNode != null)
		{
			seniorVideoNodeList = parentVideoNode.getBrotherVideoNodeList();
		}
		return seniorVideoNodeList;
	}

	public boolean isLeaf()
	{
		return  childrenVideoNodes == null || childrenVideoNodes.size()<1;
	}

	public VideoNode getSelfVideoNode()
	{
		return selfVideoNode;
	}

	public void setSelfVideoNode(VideoNode selfVideoNode)
	{
		this.selfVideoNode = selfVideoNode;
	}
	
	public int getCurrentLevel() {
		return CurrentLevel;
	}
	public void setCurrentLevel(int currentLevel) {
		CurrentLevel = currentLevel;
	}
}
