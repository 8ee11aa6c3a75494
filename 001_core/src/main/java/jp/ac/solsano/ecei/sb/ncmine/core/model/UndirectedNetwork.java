package jp.ac.solsano.ecei.sb.ncmine.core.model;

/**
 * A network whose edges have no direction.
 */
public class UndirectedNetwork extends Network
{
    @Override
    public boolean isDirected()
    {
        return false;
    }
}
