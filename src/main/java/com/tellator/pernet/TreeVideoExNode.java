/*
 * Builds a tree of VideoNodeEx entries. Each node holds one entry, an optional parent link, a list
 * of children, a depth number, two long keys and a boolean online flag. A parent takes children
 * through addChildNode, which also gives each child a level one deeper than its own. Parent links
 * are set separately with setParentVideoNode. The sibling and senior lookups read those links back
 * up the tree.
 */
package com.tellator.pernet;

import java.util.ArrayList;

public class TreeVideoExNode {
	/**
	 * Tree-level flag, separate from the Online string stored inside selfVideoNode.
	 */
	private  boolean isOnline = false;
	private  long foundKey = 0;
	private  long groupFoundKey = 0;
	private  VideoNodeEx selfVideoNode = null;
	private  TreeVideoExNode parentVideoNode = null;
	/**
	 * Stays null after the one-argument constructor, so isLeaf reports true and
	 * getChildVideoNodeList returns null until the first addChildNode.
	 */
	private  ArrayList<TreeVideoExNode> childrenVideoNodes = null;
	private  int CurrentLevel = 0;

	public TreeVideoExNode()
	{
		intializeChildrenVideoNotes();
	}
	public TreeVideoExNode(VideoNodeEx nodeNext)
	{
		selfVideoNode = nodeNext;
	}
	public TreeVideoExNode(VideoNodeEx selfNode,
			TreeVideoExNode parentNode, ArrayList<TreeVideoExNode> childrenNode)
	{
		selfVideoNode = selfNode;
		parentVideoNode = parentNode;
		// The given list is stored as is, so later changes to it show up as this node's children;
		// if it is null, addChildNode creates one on first use.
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
			childrenVideoNodes = new ArrayList<TreeVideoExNode>();
		}
	}

	public void addChildNode(TreeVideoExNode ChildTreeVideoNode)
	{
		intializeChildrenVideoNotes();
		// With a parent link, this node's own level is first recomputed: under a parent at level 2
		// it becomes 3 and the added child gets 4. Without a parent the stored level is kept, so a
		// root at 0 gives its children 1.
		if(parentVideoNode!=null){
			CurrentLevel = parentVideoNode.getCurrentLevel() + 1;
		}
		// Only the child's level is written here; the child's parent field is left as it was.
		ChildTreeVideoNode.setCurrentLevel(CurrentLevel + 1);
		childrenVideoNodes.add(ChildTreeVideoNode);
	}
	public ArrayList<TreeVideoExNode> getChildVideoNodeList()
	{
		return childrenVideoNodes;
	}

	public TreeVideoExNode getParentTreeVideoNode()
	{
		return parentVideoNode;
	}

	public TreeVideoExNode getParentVideoNode() {
		return parentVideoNode;
	}

	public void setParentVideoNode(TreeVideoExNode parentVideoNode) {
		this.parentVideoNode = parentVideoNode;
	}

	/**
	 * Returns the parent's own child list, not a copy, so it contains this node if it was added
	 * there; null when there is no parent.
	 */
	public ArrayList<TreeVideoExNode> getBrotherVideoNodeList()
	{
		ArrayList<TreeVideoExNode> brotherVideoNodeList = null;
		TreeVideoExNode parentVideoNode = getParentTreeVideoNode();
		if(parentVideoNode != null)
		{
			brotherVideoNodeList = parentVideoNode.getChildVideoNodeList();
		}

		return brotherVideoNodeList;
	}

	/**
	 * Goes two steps up to the grandparent's children, and yields null when either the parent or
	 * the grandparent link is missing.
	 */
	public ArrayList<TreeVideoExNode> getSeniorVideoNodeList()
	{
		ArrayList<TreeVideoExNode> seniorVideoNodeList = null;
		TreeVideoExNode parentVideoNode = getParentTreeVideoNode();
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

	public VideoNodeEx getSelfVideoNode()
	{
		return selfVideoNode;
	}

	public void setSelfVideoNode(VideoNodeEx selfVideoNode)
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
