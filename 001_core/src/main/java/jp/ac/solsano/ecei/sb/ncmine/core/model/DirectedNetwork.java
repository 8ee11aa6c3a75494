package jp.ac.solsano.ecei.sb.ncmine.core.model;

/**
 * A network whose edges have a direction.
 */
public class DirectedNetwork extends Network
{
    @Override
    public boolean isDirected()
    {
        return true;
    }
}
