package com.tellator.pernet;

import java.util.ArrayList;

/**
 * Tree node that wraps a PublicVideoNode with a parent link, a list of child nodes, a level number
 * and an online flag. addChildNode gives the child a level but does not set the child's parent
 * link, so callers must call setParentVideoNode for the sibling and senior lookups and for later
 * level calculations to work. The child list is created by the no-argument constructor or on the
 * first addChildNode call; the other constructors leave it null or use the list they are given.
 */
public class PublicTreeVideoNode { 
	private boolean isOnline = false;
	private PublicVideoNode selfVideoNode = null;
	private PublicTreeVideoNode parentVideoNode = null;
	private ArrayList<PublicTreeVideoNode> childrenVideoNodes = null; // save childrens
	private int CurrentLevel = 0; // tree level 
	
	//构造函数
	public PublicTreeVideoNode () {
		intializeChildrenVideoNotes();
	}
	
	/**
	 * The child list stays null here, so isLeaf is true and getChildVideoNodeList returns null
	 * until a child is added.
	 */
	public PublicTreeVideoNode (PublicVideoNode selfVideoNode) {
		this.selfVideoNode = selfVideoNode;
	}
	
	public PublicTreeVideoNode (PublicVideoNode selfVideoNode, PublicTreeVideoNode parentVideoNode, ArrayList<PublicTreeVideoNode> childrenVideoNodes) {
		this.selfVideoNode = selfVideoNode;
		this.parentVideoNode = parentVideoNode;
		this.childrenVideoNodes = childrenVideoNodes;
	}
	
	//状态方法
	public boolean isOnline() {
		return isOnline;
	}
	
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	
	
	//初始方法
	private void intializeChildrenVideoNotes () {
		if(childrenVideoNodes == null) {
			childrenVideoNodes = new ArrayList<PublicTreeVideoNode>();
		}
	}
	
	//数据操作方法
	public void addChildNode(PublicTreeVideoNode ChildTreeVideoNode) {
		// Creates the list on demand so nodes from the one- or three-argument constructors with
		// null children can still take children.
		intializeChildrenVideoNotes();
		//Current tree level, level equal to parent's level plus one.
		//树的层数
		if(parentVideoNode != null) CurrentLevel = parentVideoNode.getCurrentLevel() + 1;
		// The child is one level below this node; a root is at level 0, so its children are at 1.
		ChildTreeVideoNode.setCurrentLevel(CurrentLevel + 1);
		// For example, if the parent is at level 1, this node becomes level 2 and the child level
		// 3. Duplicates are not checked, so adding a node twice lists it twice.
		childrenVideoNodes.add(ChildTreeVideoNode);
	}
	
	// 孩子节点列表
	public ArrayList<PublicTreeVideoNode> getChildVideoNodeList() {
		// Returns the live list itself, so changes to it change the tree and what the group
		// adapter shows.
		return childrenVideoNodes;
	}
	
	//往上层查询
	// 父亲节点
	public PublicTreeVideoNode getParentTreeVideoNode () {
		return parentVideoNode;
	}
	
	// 父亲节点
	public PublicTreeVideoNode getParentVideoNode () {
		return parentVideoNode;
	}
	
	//父亲节点赋值
	public void setParentVideoNode (PublicTreeVideoNode parentVideoNode) {
		this.parentVideoNode = parentVideoNode;
	}
	
	// 兄弟节点表
	public ArrayList<PublicTreeVideoNode> getBrotherVideoNodeList () {
		// The result is the parent's own child list, which includes this node if it was added
		// there; it is null without a parent.
		ArrayList<PublicTreeVideoNode> brotherVideoNodeList = null;
		PublicTreeVideoNode parentVideoNode = getParentTreeVideoNode();
		if (parentVideoNode != null) {
			brotherVideoNodeList = parentVideoNode.getChildVideoNodeList();
		}
		return brotherVideoNodeList;
	}
	
	// 往上一层
	//上一代列表
	public ArrayList<PublicTreeVideoNode> getSeniorVideoNodeList () {
		// Gives the grandparent's child list, which is null when there is no parent or no
		// grandparent.
		ArrayList<PublicTreeVideoNode> seniorVideoNodeList = null;
		PublicTreeVideoNode parentVideoNode = getParentTreeVideoNode();
		if (parentVideoNode != null) {
			seniorVideoNodeList = parentVideoNode.getBrotherVideoNodeList();
		}
		return seniorVideoNodeList;
	}
	
	// judge whether is a leaf or not
	public boolean isLeaf () {
		// True both when the list was never created and when it is empty.
		return childrenVideoNodes == null || childrenVideoNodes.size() < 1;
	}
	
	//当前节点
	public PublicVideoNode getSelfVideoNode() {
		return selfVideoNode;
	}

	public void setSelfVideoNode(PublicVideoNode selfVideoNode) {
		this.selfVideoNode = selfVideoNode;
	}

	public int getCurrentLevel() {
		return CurrentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		CurrentLevel = currentLevel;
	}
	
	
}
