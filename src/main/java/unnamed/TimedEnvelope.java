package unnamed;

class TimedEnvelope extends Piece{
    public TimedEnvelope(Game2 gameState){ TimedEnvelope.gameState=gameState; reset(); }
    public void update(float dtime,long token,Point cposition){
        elapsed+=dtime;
        board.advance(token,handle);
        Point position=board.getPosition(handle);
        position.subtract(cposition);
        board.setOffsetPoint(handle,position);
        switch(state){
        case 0: if (board.isFinished(handle)) activate(0,0,computeOffset(0,handle)); break;
        case 1: if (board.isFinished(handle)){
            if (getHandle()==0) activate(1,handle,board.getPosition(handle));
            else activate(1,0,computeOffset(0,handle));
        }
        break;
        }
    }
    
    public void configure(int mode,Point position,Point offset,int newState,int target,int strength){
        setStrength(strength); setMode(mode); activate(newState,target,offset);
    }
    
    public void reset(){
        targetId=-1;
        flagged=false;
        selected=true;
        state = 0;
        elapsed=0;
        speed=0;
        handle = 0;
        if (board.isLoaded()){
            board.startWalker(handle,0,0,0,(byte)1);
            if (mode==1)
                board.setWalkerFlags(handle,(byte)2);
        }
    }
}
