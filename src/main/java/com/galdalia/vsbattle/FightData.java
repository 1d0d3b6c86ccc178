/*
 * One frame of battle state, carried between the two players as a custom bundle type. It is
 * written as 15 big-endian 4-byte ints, 60 bytes in all, and read back in the same order. The
 * float position travels as its raw IEEE bits. The skill, shield and death markers use -1 for
 * "none".
 */
package com.galdalia.vsbattle;

import com.calvilio.engine.sdk.protocol.CalviLioTypes;

import java.nio.ByteBuffer;

/**
 * 上报服务器的数据结构
 *
 * 序列化工具：ByteBuffer
 *
 */
public class FightData implements CalviLioTypes.ICustomType
{
    /**
     * Identity fields, which are written first on the wire. Unlike the per-frame fields, reset()
     * leaves these untouched.
     */
    private int heroId;
    private int heroLv;

    private int mojingId;
    private int mojingLv;

    // 技能
    private int skill = -1;

    // 护盾
    private int shield = -1;

    // 死亡
    private int death = -1;

    /**
     * Leaves skill, shield and death at -1 and every other field at its zero value.
     */
    public FightData() {}

    /**
     * The parameter order matches the wire order that deserialize reads, so deserialize can pass
     * its decoded values straight through.
     */
    public FightData(int heroId, int heroLv, int mojingId, int mojingLv,int atkPSI, int def, int statep, boolean pChange, float x, float y, int bulletlv, int skill, int shield, int death, int damage) {
        super();
        this.heroId = heroId;
        this.heroLv = heroLv;
        this.mojingId = mojingId;
        this.mojingLv = mojingLv;
        this.atkPSI = atkPSI;
        defPSI = def;
        statePSI = statep;
        posChange = pChange;
        this.x = x;
        this.y = y;
        this.bulletLv = bulletlv;
        this.skill = skill;
        this.shield = shield;
        this.death = death;
        this.damage = damage;
    }

    /**
     * Clears only the per-frame values: position, bullet level, the three -1 markers, posChange
     * and damage. The identity fields and the three PSI values stay in place, so one object can be
     * reused frame after frame.
     */
    public void reset(){
        x = 0;
        y =0;
        bulletLv = 0;

        skill = -1;

        shield = -1;

        death = -1;

        posChange = false;
        damage =0;
    }
    public int getMojingLv() {
        return mojingLv;
    }

    public void setMojingLv(int mojingLv) {
        this.mojingLv = mojingLv;
    }

    public int getMojingId() {
        return mojingId;
    }

    public void setMojingId(int mojingId) {
        this.mojingId = mojingId;
    }

    public int getHeroId() {
        return heroId;
    }

    public void setHeroId(int heroId) {
        this.heroId = heroId;
    }

    public int getHeroLv() {
        return heroLv;
    }

    public void setHeroLv(int heroLv) {
        this.heroLv = heroLv;
    }

    public int getAtkPSI() {
        return atkPSI;
    }

    public void setAtkPSI(int atkPSI) {
        this.atkPSI = atkPSI;
    }

    public int getDefPSI() {
        return defPSI;
    }

    public void setDefPSI(int defPSI) {
        this.defPSI = defPSI;
    }

    public int getStatePSI() {
        return statePSI;
    }

    public void setStatePSI(int statePSI) {
        this.statePSI = statePSI;
    }

    public int getSkill() {
        return skill;
    }

    public void setSkill(int skill) {
        this.skill = skill;
    }

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

    public int getDeath() {
        return death;
    }

    public void setDeath(int death) {
        this.death = death;
    }

    public boolean isPosChange() {
        return posChange;
    }

    public void setPosChange(boolean posChange) {
        this.posChange = posChange;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    //战车数值

    int atkPSI;
    /**
     * These fields are package-private, unlike the rest, so other classes in this package can
     * reach them directly.
     */
    int defPSI;
    int statePSI;
    private boolean posChange;
    private float x;
    private float y;

    /**
     *	默认0，1，2，3，…
     *	一级，二级，三级
     */
    private int bulletLv;

    public int getBulletLv() {
        return bulletLv;
    }

    public void setBulletLv(int bulletLv) {
        this.bulletLv = bulletLv;
    }

    /**
     * Damage is the last of the 15 ints on the wire.
     */
    private int damage;

    public int getDamage()
    {
        return this.damage; // 伤害值
    }

    public void setDamage(int damage)
    {
        this.damage = damage;
    }


    /**
     * Builds a new object and leaves this one unchanged. It returns null for null input or
     * anything shorter than 60 bytes. Bytes past 60 are ignored.
     */
    @Override
    public Object deserialize(byte[] pData)
    {
        FightData bean = null;
        if(pData != null && pData.length >= 60)
        {
            // n walks the buffer 4 bytes at a time. Example: the first four bytes 00 00 01 02 give
            // heroId = 0x0102 = 258.
            int n = 0;

            // 每个字段为 4 字节大端整数
            int aheroId = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;
            int aheroLv = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;

            int amojingId = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;
            int amojingLv = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;


            int attack = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;
            int defense = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;
            int state = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;
            // Only the exact value 1 becomes true; 0, 2 or any other value becomes false.
            int posChange = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;

            int xInt = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;
            int yInt = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;


            int bulletLv = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;

            int skill = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;

            int shield = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;

            int death = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;
            int damage = (pData[n++]&0xff) << 24 | (pData[n++]&0xff) << 16 | (pData[n++]&0xff) << 8 | (pData[n++]&0xff) << 0;


            // This reverses Float.floatToIntBits from serialize, so the exact float comes back,
            // including negative values and NaN bit patterns.
            float x = Float.intBitsToFloat(xInt);
            float y = Float.intBitsToFloat(yInt);

            bean = new FightData(aheroId,aheroLv,amojingId,amojingLv,attack, defense, state, posChange == 1, x, y, bulletLv, skill, shield, death,damage);
        }

        return bean;
    }

    @Override
    public byte[] serialize()
    {
        // 15 ints times 4 bytes makes 60, the same minimum that deserialize checks. ByteBuffer
        // writes big-endian by default, which matches the hand-decoded shifts.
        ByteBuffer data = ByteBuffer.allocate(60);

        data.putInt(heroId).putInt(heroLv).putInt(mojingId).putInt(mojingLv)
                .putInt(atkPSI)
                .putInt(defPSI)
                .putInt(statePSI)
                .putInt(posChange ? 1:0)
                .putInt(Float.floatToIntBits(x))
                .putInt(Float.floatToIntBits(y))
                .putInt(bulletLv)
                .putInt(skill)
                .putInt(shield)
                .putInt(death)
                .putInt(damage);


        // The backing array is returned whole. All 60 bytes are filled, so none are left as
        // padding.
        return data.array();
    }

    @Override
    public String toString()
    {
        // The fields appear in wire order, except that posChange prints as true or false rather
        // than 1 or 0.
        return heroId+","+heroLv+","+mojingId+","+mojingLv+","+atkPSI+","+defPSI+","+statePSI+","+posChange+","+x+","+y+","+bulletLv+","+skill+","+shield+","+death+","+damage;
    }
}
