package unnamed;

/**
 * Marks PathWalker as a thing that is played frame by frame; it declares nothing.
 */
interface Playable
{
}
