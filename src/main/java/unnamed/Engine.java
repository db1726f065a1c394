package unnamed;

/**
 * The name GameScreenRenderer gives the global engine object: every Engine.x there is the
 * Game2 static x.
 */
class Engine extends Game2 {
}
