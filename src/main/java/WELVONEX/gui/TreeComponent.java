/*
 * Keeps one static Swing tree whose rows are projects and their reliability scenarios, and keeps
 * MainWindow's active facility in step with it. getTree builds the tree lazily on first call, and
 * the other static methods read the field directly, so getTree must run before them. Selecting a
 * row maps it, or a scenario's parent, to a facility by its label text. It sets the
 * reliability-view flag and queues a refresh of the main panel. Add and remove methods find
 * projects by exact label among the root's children, and the renderer turns scenario leaves into
 * tooltips with scenario details.
 */
package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.reliabilityGui.ReliabilityAdjFacotrs;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Static holder for the single project tree. The root is labelled "WELVONEX PROJECTS", level 1
 * holds projects and level 2 holds their scenarios.
 */
public class TreeComponent {

	/**
	 * Null until getTree first runs TreeComponent().
	 */
	static JTree tree;
	private static MyCellRenderer renderer = new MyCellRenderer(); 

	/**
	 * Called only from getTree when the field is still null, so the listener and renderer are
	 * attached to a single tree.
	 */
	private static void TreeComponent(){

		tree = new JTree();
		// nodes get filtered through MyCellRenderer for special formatting of tooltip

		DefaultMutableTreeNode top = new DefaultMutableTreeNode("WELVONEX PROJECTS");

		tree = new JTree(top);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(renderer);
		// A non-null tooltip registers the tree with the tooltip manager, which is what lets the
		// renderer's per-row tooltips appear.
		tree.setToolTipText("");

		tree.addTreeSelectionListener(new TreeSelectionListener()
		{

			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

				if(node == null){
					return;
				}
				// The root row is recognised by its label and changes no selection state.
				if ("WELVONEX PROJECTS".equals(node.getUserObject().toString())){
					return;
				}

				// The flag is cleared first, so a project row leaves it off and a level-2 scenario
				// row turns it back on.
				MainWindow.getMainPanel().isShowinReliability(false);
				if(node.getLevel() == 2){
					//if user selects a reliability scenario, the parent should be highlighted
					MainWindow.getMainPanel().isShowinReliability(true);
					node = (DefaultMutableTreeNode)node.getParent(); //Gets parent node
				}

				Facility selected = MainWindow.getFacilityByName(node.getUserObject().toString());
				// another project starts from its first intersection
				if (selected != MainWindow.getActiveFacility()) {
					InternalPanel.getGraphicPanel().setHighLightedSegment(1);
				}
				MainWindow.setActiveFacility(selected);

				Runnable doRun = new Runnable() {
					public void run() {
						try {
							MainWindow.getMainPanel().setShowInput(MainWindow.getMainPanel().isShowingInput(),0);
							MainWindow.getMainPanel().refreshPanel();
						} catch (java.io.IOException e) {
							e.printStackTrace();
						}
					}
				};
				// Deferring the refresh lets the selection event finish before the main panel is
				// rebuilt.
				SwingUtilities.invokeLater(doRun);
			}

		});

	}

	public static void addNewProject(){

		// The new row is labelled with the active facility's project name and appended after the
		// existing projects; reload makes the view pick up the direct insert.
		DefaultMutableTreeNode test = new DefaultMutableTreeNode(MainWindow.getActiveFacility().getProjectName());
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) (tree.getModel()).getRoot();
		root.insert(test, root.getChildCount());

		tree.repaint();
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		model.reload();
	}

	public static JTree getTree(){
		if (tree == null) {
			TreeComponent();
		}
		return tree;
	}

	/**
	 * Searches only the root's direct children, returns the first exact label match, and returns
	 * null when none matches.
	 */
	private static TreePath findProjectPath(String name) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
			if (name.equals(child.getUserObject().toString())) {
				return new TreePath(child.getPath());
			}
		}
		return null;
	}

	public static void addScenarioTo(String hierarchy, String childName) {
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childName.toString());
		// add scenario under the project of that name
		try{
			final TreePath path = findProjectPath(hierarchy);
			if (path == null) {
				return;
			}
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			((DefaultTreeModel)tree.getModel()).insertNodeInto(childNode, parentNode, parentNode.getChildCount());
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Matches the project by its exact name. Any exception is swallowed silently.
	 */
	public static void removeScenariosFrom(String heirarchy){
		try{
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) (tree.getModel()).getRoot();
			TreePath path = findProjectPath(heirarchy);
			if (path == null) {
				return;
			}
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			//remove all of its child scenarios
			parentNode.removeAllChildren();
			// removeAllChildren changes the node directly, so reload is what tells the view that
			// the scenarios are gone.
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			model.reload();
		}
		catch(Exception e){
		}
	}

	/**
	 * Returns the label of the selected row, or null when nothing is selected or the lookup
	 * throws.
	 */
	public static String getActiveSelection(){
		try{
			if(tree.getLastSelectedPathComponent()==null)
				return null;
			return (((DefaultMutableTreeNode)tree.getLastSelectedPathComponent()).getUserObject().toString());
		}
		catch(Exception e){
			return null;
		}
	}

	public static void removeProject(String projectName){
		try{
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) (tree.getModel()).getRoot();
			TreePath path = findProjectPath(projectName);

			if (path == null) {
				return;
			}
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			// Only project rows are matched, so the node is a direct child of root.
			root.remove(parentNode);
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			model.reload();

			// With no projects left the active facility is cleared; otherwise the first remaining
			// project becomes active and its highlight restarts at 1.
			if(tree.getModel().getChildCount(tree.getModel().getRoot()) == 0){
				MainWindow.setActiveFacility(null);	
				MainWindow.getMainPanel().refreshPanel();
				return;
			}

			DefaultMutableTreeNode child = (DefaultMutableTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);

			MainWindow.setActiveFacility(MainWindow.getFacilityByName(child.getUserObject().toString()));	

			InternalPanel.getGraphicPanel().setHighLightedSegment(1);
			MainWindow.getMainPanel().refreshPanel();

		}
		catch(Exception e){
		}
	}

	public static void setActiveSelection(int index){
	}

	public static class MyCellRenderer extends DefaultTreeCellRenderer 
	{ 
		@Override
		public Component getTreeCellRendererComponent(JTree tree,Object value, boolean isSelected, boolean expanded,boolean leaf, int row, boolean hasFocus) 
		{ 
			JComponent c = (JComponent) super.getTreeCellRendererComponent( 
					tree, value, isSelected, expanded, leaf, row, hasFocus); 
			// scenario leaves show their scenario details as tooltip
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			
			// A scenario label needs a number between its first and second spaces, so "Scen# 3 x"
			// yields 3; without a second space the substring call throws.
			if (leaf && node.toString().contains("Scen#")) {
				
				// scenario number is the text between the first and second space
				int first=node.toString().indexOf(" ");
				int second=node.toString().indexOf(" ", first+1);
				int Scenario_no=Integer.parseInt(node.toString().substring(first+1, second));
				
				HashMap<Integer, ReliabilityAdjFacotrs> scenarioMap =MainWindow.getActiveReliabilityDialog().getscenarioMap(Scenario_no);
				// The tooltip text comes from the entry at key 0 of that scenario's
				// adjustment-factor map.
				ReliabilityAdjFacotrs reliabilityAdjFacotrs = scenarioMap.get(0);
				
				
				setToolTipText(reliabilityAdjFacotrs.getScDetails());
			} 
			return c; 
		} 
	}

}
