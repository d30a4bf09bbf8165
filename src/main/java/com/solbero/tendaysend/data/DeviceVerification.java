/*
 * Builds and checks a development-only test layout of Echo display tiles and giant bells at fixed
 * coordinates, then checks how a perception trigger reaches them. setup places a 5×3 display wall
 * at SCREEN and tests its eye-slot rules against wrong shapes, then tests bell placement against
 * each blocked cell and removal of the whole bell. It leaves behind a wall holding an installed
 * eye, a bell at BELL and a second bell 54 blocks higher. verifySignal depends on that layout, so
 * setup must run first, and each failed check throws IllegalStateException with an ECHO_DEVICES
 * FAIL label.
 */
package com.solbero.tendaysend.data;

import com.solbero.tendaysend.block.GiantBellBlock;
import com.solbero.tendaysend.blockentity.BellWall;
import com.solbero.tendaysend.blockentity.GiantBellBlockEntity;
import com.solbero.tendaysend.echo.EchoType;
import com.solbero.tendaysend.item.EchoEyeItem;
import com.solbero.tendaysend.registry.ModBlocks;
import com.solbero.tendaysend.registry.ModItems;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class DeviceVerification {
    /**
     * SCREEN is the corner tile of a wall that extends +4 in x and +2 in y from it, and BELL is
     * the base corner of a 2×3×2 bell volume.
     */
    public static final BlockPos SCREEN=new BlockPos(-4,101,3), BELL=new BlockPos(3,101,3);
    private static void require(boolean value,String label){if(!value)throw new IllegalStateException("ECHO_DEVICES FAIL: "+label);}
    public static void setup(ServerPlayer player){
        if(FMLEnvironment.production)throw new IllegalStateException("Development only");
        ServerLevel level=player.m_284548_();
        BlockState screen=ModBlocks.ECHO_DISPLAY.get().m_49966_().m_61124_(HorizontalDirectionalBlock.f_54117_,Direction.SOUTH);
        ItemStack eye=EchoEyeItem.create(EchoType.SPIRIT_HEARING);
        level.m_7731_(SCREEN,screen,3);
        // Display tiles and bells are both read through GiantBellBlockEntity, and a lone tile must
        // refuse an eye in slot 0.
        GiantBellBlockEntity single=(GiantBellBlockEntity)level.m_7702_(SCREEN);
        require(!single.m_7013_(0,eye),"single display rejects eyes");
        for(int x=0;x<5;x++)for(int y=0;y<3;y++)level.m_7731_(SCREEN.m_7918_(x,y,0),screen,3);
        GiantBellBlockEntity controller=(GiantBellBlockEntity)level.m_7702_(SCREEN);
        // A complete 5×3 wall gives 15 tiles when found from the controller at SCREEN, and only
        // slot 0 accepts the spirit-hearing eye.
        require(BellWall.find(controller).size()==15&&controller.m_7013_(0,eye),"5x3 accepts eye");
        require(!controller.m_7013_(1,eye),"wrong perception slot rejected");
        // The wall is then broken in three ways, one at a time: the centre tile at 2,1 is missing,
        // that tile faces north instead of south, or a sixth tile sits at 5,0. Each must make slot
        // 0 refuse the eye, and each is undone before the next.
        BlockPos hole=SCREEN.m_7918_(2,1,0); level.m_7471_(hole,false);
        require(!controller.m_7013_(0,eye),"hole rejects installation");
        level.m_7731_(hole,screen.m_61124_(HorizontalDirectionalBlock.f_54117_,Direction.NORTH),3);
        require(!controller.m_7013_(0,eye),"mixed facing rejected");
        level.m_7731_(hole,screen,3); level.m_7731_(SCREEN.m_7918_(5,0,0),screen,3);
        require(!controller.m_7013_(0,eye),"extra tile rejected");
        level.m_7471_(SCREEN.m_7918_(5,0,0),false);
        controller.m_6836_(0,eye);

        GiantBellBlock bell=(GiantBellBlock)ModBlocks.GIANT_CLOCK.get();
        BlockPlaceContext context=new BlockPlaceContext(level,player,InteractionHand.MAIN_HAND,new ItemStack(ModItems.GIANT_CLOCK.get()),
            new BlockHitResult(BELL.m_252807_(),Direction.UP,BELL,false));
        // The placement query must return a state for an empty volume and return null when any one
        // of the 12 cells is blocked by a single block.
        require(bell.m_5573_(context)!=null,"empty volume accepts bell");
        for(int x=0;x<2;x++)for(int y=0;y<3;y++)for(int z=0;z<2;z++){
            BlockPos obstruction=BELL.m_7918_(x,y,z); level.m_7731_(obstruction,Blocks.f_50069_.m_49966_(),3);
            require(bell.m_5573_(context)==null,"occupied cell "+x+","+y+","+z); level.m_7471_(obstruction,false);
        }
        // After the base block is set and the placed-by call runs, all 12 cells must be non-empty.
        BlockState state=bell.m_49966_(); level.m_7731_(BELL,state,3); bell.m_6402_(level,BELL,state,player,ItemStack.f_41583_);
        require(!((GiantBellBlockEntity)level.m_7702_(BELL)).m_7013_(0,eye),"bell rejects eyes");
        for(int x=0;x<2;x++)for(int y=0;y<3;y++)for(int z=0;z<2;z++)require(!level.m_46859_(BELL.m_7918_(x,y,z)),"all twelve cells occupied");
        // Removing only the far top cell at 1,2,1 must empty the whole volume.
        level.m_7471_(BELL.m_7918_(1,2,1),false);
        for(int x=0;x<2;x++)for(int y=0;y<3;y++)for(int z=0;z<2;z++)require(level.m_46859_(BELL.m_7918_(x,y,z)),"whole bell removed");
        level.m_7731_(BELL,state,3); bell.m_6402_(level,BELL,state,player,ItemStack.f_41583_);
        // The second bell sits 54 blocks above, which is past the 50-block range that verifySignal
        // expects to link.
        level.m_7731_(BELL.m_6630_(54),state,3);
        // Item entities within 20 blocks of SCREEN are discarded so the test area has no loose
        // items.
        for(ItemEntity item:level.m_45976_(ItemEntity.class,new AABB(SCREEN).m_82400_(20))) item.m_146870_();
        LogUtils.getLogger().info("ECHO_DEVICES PASS: exact display shape, slot rules, all 12 obstructions, occupied volume, whole-bell removal");
    }

    public static void verifySignal(ServerPlayer player){
        ServerLevel level=player.m_284548_();
        // A single HEAL trigger from the player must put text on the display and leave its ring
        // start at -1. It must set the near bell's ring start to the current time reading and
        // leave the far bell at -1.
        GiantBellBlockEntity.trigger(player,EchoType.HEAL);
        GiantBellBlockEntity screen=(GiantBellBlockEntity)level.m_7702_(SCREEN);
        GiantBellBlockEntity bell=(GiantBellBlockEntity)level.m_7702_(BELL);
        GiantBellBlockEntity far=(GiantBellBlockEntity)level.m_7702_(BELL.m_6630_(54));
        require(!screen.displayText().isEmpty(),"screen receives perception");
        require(screen.ringStart()==-1L,"screen never rings"); require(bell.ringStart()==level.m_46467_(),"near bell linked");
        require(far.ringStart()==-1L,"vertical distance beyond 50 does not link");
        LogUtils.getLogger().info("ECHO_DEVICE_SIGNAL PASS: silent display, near bell, 3D range");
    }
}
