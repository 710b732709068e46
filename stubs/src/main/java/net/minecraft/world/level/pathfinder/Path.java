// Stand-in for Minecraft: a computed path (list of nodes and the index of the next one).
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    // getEndNode
    public Node m_77395_() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    public int m_77398_() { return nodes.size(); } // getNodeCount

    public Node m_77375_(int i) { return nodes.get(i); } // getNode

    public int m_77399_() { return nextNodeIndex; } // getNextNodeIndex

    public void m_77374_() { nextNodeIndex++; } // advance

    public boolean m_77392_() { return nextNodeIndex >= nodes.size(); } // isDone

    public BlockPos m_77406_() { return target; } // getTarget

    public boolean m_77403_() { return reached; } // canReach
}
