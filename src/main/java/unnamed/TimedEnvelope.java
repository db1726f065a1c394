/*
 * Drives one animation walker, selected by handle, each frame. It advances the animation, shifts
 * the walker's position by minus delta, and replays a clip according to state once the current one
 * finishes.
 */
package unnamed;

class TimedEnvelope extends Piece{
    /**
     * The engine is stored in a static field, so the most recently constructed instance sets it
     * for all instances.
     */
    public TimedEnvelope(Engine gameState){ TimedEnvelope.gameState=gameState; reset(); }
    public void update(float dtime,long time,Point delta){
        elapsed+=dtime;
        anim.advance(time,handle);
        Point position=anim.getPosition(handle);
        position.subtract(delta);
        anim.setOffsetPoint(handle,position);
        switch(state){
        case 0: if (anim.isFinished(handle)) play(0,0,getAnchor(0,handle)); break;
        case 1: if (anim.isFinished(handle)){
            if (getAnimation()==0) play(1,handle,anim.getPosition(handle));
            else play(1,0,getAnchor(0,handle));
        }
        break;
        }
    }
    
    public void init(int facing,Point position,Point offset,int newState,int target,int strength){
        setStrength(strength); setFacing(facing); play(newState,target,offset);
    }
    
    /**
     * The walker starts only once the animation is loaded; facing 1 also sets walker flag 2.
     */
    public void reset(){
        targetFrame=-1;
        flagged=false;
        selected=true;
        state = 0;
        elapsed=0;
        speed=0;
        handle = 0;
        if (anim.isLoaded()){
            anim.startWalker(handle,0,0,0,(byte)1);
            if (facing==1)
                anim.setWalkerFlags(handle,(byte)2);
        }
    }
}
