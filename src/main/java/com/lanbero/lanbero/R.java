package com.lanbero.lanbero;

public final class R {
	/** Fields cross-referencing drawable resources. 
	 */
	public static final class drawable {
		public static final int i = 0x7f020000;
	
	}
	
	/** Fields cross-referencing layout resources. 
	 */
	public static final class layout {
		public static final int main = 0x7f030000;
	
	}
	
	/** Fields cross-referencing raw resources. 
	 */
	public static final class raw {
		public static final int rp10part0 = 0x7f040000;
		public static final int rp10part1 = 0x7f040001;
		public static final int rp10part2 = 0x7f040002;
		public static final int rp11part0 = 0x7f040003;
		public static final int rp11part1 = 0x7f040004;
		public static final int rp11part2 = 0x7f040005;
		public static final int rp12part0 = 0x7f040006;
		public static final int rp12part1 = 0x7f040007;
		public static final int rp12part2 = 0x7f040008;
		public static final int rp12part3 = 0x7f040009;
		public static final int rp12part4 = 0x7f04000a;
		public static final int rp12part5 = 0x7f04000b;
		public static final int rp13part0 = 0x7f04000c;
		public static final int rp13part1 = 0x7f04000d;
		public static final int rp13part2 = 0x7f04000e;
		public static final int rp14part0 = 0x7f04000f;
		public static final int rp14part1 = 0x7f040010;
		public static final int rp14part2 = 0x7f040011;
		public static final int rp15part0 = 0x7f040012;
		public static final int rp15part1 = 0x7f040013;
		public static final int rp15part2 = 0x7f040014;
		public static final int rp16part0 = 0x7f040015;
		public static final int rp16part1 = 0x7f040016;
		public static final int rp16part2 = 0x7f040017;
		public static final int rp16part3 = 0x7f040018;
		public static final int rp16part4 = 0x7f040019;
		public static final int rp17part0 = 0x7f04001a;
		public static final int rp17part1 = 0x7f04001b;
		public static final int rp17part2 = 0x7f04001c;
		public static final int rp18 = 0x7f04001d;
		public static final int rp19 = 0x7f04001e;
		public static final int rp1part0 = 0x7f04001f;
		public static final int rp1part1 = 0x7f040020;
		public static final int rp1part2 = 0x7f040021;
		public static final int rp1part3 = 0x7f040022;
		public static final int rp1part4 = 0x7f040023;
		public static final int rp1part5 = 0x7f040024;
		public static final int rp1part6 = 0x7f040025;
		public static final int rp1part7 = 0x7f040026;
		public static final int rp1part8 = 0x7f040027;
		public static final int rp1part9 = 0x7f040028;
		public static final int rp20part0 = 0x7f040029;
		public static final int rp20part1 = 0x7f04002a;
		public static final int rp20part2 = 0x7f04002b;
		public static final int rp21part0 = 0x7f04002c;
		public static final int rp21part1 = 0x7f04002d;
		public static final int rp21part2 = 0x7f04002e;
		public static final int rp21part3 = 0x7f04002f;
		public static final int rp21part4 = 0x7f040030;
		public static final int rp21part5 = 0x7f040031;
		public static final int rp21part6 = 0x7f040032;
		public static final int rp23part0 = 0x7f040033;
		public static final int rp23part1 = 0x7f040034;
		public static final int rp23part2 = 0x7f040035;
		public static final int rp23part3 = 0x7f040036;
		public static final int rp23part4 = 0x7f040037;
		public static final int rp23part5 = 0x7f040038;
		public static final int rp25part0 = 0x7f040039;
		public static final int rp25part1 = 0x7f04003a;
		public static final int rp25part2 = 0x7f04003b;
		public static final int rp25part3 = 0x7f04003c;
		public static final int rp25part4 = 0x7f04003d;
		public static final int rp25part5 = 0x7f04003e;
		public static final int rp26part0 = 0x7f04003f;
		public static final int rp26part1 = 0x7f040040;
		public static final int rp26part2 = 0x7f040041;
		public static final int rp27part0 = 0x7f040042;
		public static final int rp27part1 = 0x7f040043;
		public static final int rp27part2 = 0x7f040044;
		public static final int rp27part3 = 0x7f040045;
		public static final int rp29part0 = 0x7f040046;
		public static final int rp29part1 = 0x7f040047;
		public static final int rp29part2 = 0x7f040048;
		public static final int rp29part3 = 0x7f040049;
		public static final int rp2part0 = 0x7f04004a;
		public static final int rp2part1 = 0x7f04004b;
		public static final int rp2part2 = 0x7f04004c;
		public static final int rp2part3 = 0x7f04004d;
		public static final int rp2part4 = 0x7f04004e;
		public static final int rp2part5 = 0x7f04004f;
		public static final int rp30part0 = 0x7f040050;
		public static final int rp30part1 = 0x7f040051;
		public static final int rp30part2 = 0x7f040052;
		public static final int rp30part3 = 0x7f040053;
		public static final int rp30part4 = 0x7f040054;
		public static final int rp30part5 = 0x7f040055;
		public static final int rp31part0 = 0x7f040056;
		public static final int rp31part1 = 0x7f040057;
		public static final int rp31part2 = 0x7f040058;
		public static final int rp32part0 = 0x7f040059;
		public static final int rp32part1 = 0x7f04005a;
		public static final int rp33part0 = 0x7f04005b;
		public static final int rp33part1 = 0x7f04005c;
		public static final int rp34part0 = 0x7f04005d;
		public static final int rp34part1 = 0x7f04005e;
		public static final int rp34part2 = 0x7f04005f;
		public static final int rp34part3 = 0x7f040060;
		public static final int rp34part4 = 0x7f040061;
		public static final int rp35part0 = 0x7f040062;
		public static final int rp35part1 = 0x7f040063;
		public static final int rp35part2 = 0x7f040064;
		public static final int rp35part3 = 0x7f040065;
		public static final int rp36part0 = 0x7f040066;
		public static final int rp36part1 = 0x7f040067;
		public static final int rp36part2 = 0x7f040068;
		public static final int rp36part3 = 0x7f040069;
		public static final int rp37part0 = 0x7f04006a;
		public static final int rp37part1 = 0x7f04006b;
		public static final int rp38part0 = 0x7f04006c;
		public static final int rp38part1 = 0x7f04006d;
		public static final int rp39 = 0x7f04006e;
		public static final int rp3part0 = 0x7f04006f;
		public static final int rp3part1 = 0x7f040070;
		public static final int rp3part2 = 0x7f040071;
		public static final int rp3part3 = 0x7f040072;
		public static final int rp40 = 0x7f040073;
		public static final int rp41 = 0x7f040074;
		public static final int rp43part0 = 0x7f040075;
		public static final int rp43part1 = 0x7f040076;
		public static final int rp43part2 = 0x7f040077;
		public static final int rp44part0 = 0x7f040078;
		public static final int rp44part1 = 0x7f040079;
		public static final int rp44part2 = 0x7f04007a;
		public static final int rp44part3 = 0x7f04007b;
		public static final int rp44part4 = 0x7f04007c;
		public static final int rp44part5 = 0x7f04007d;
		public static final int rp46part0 = 0x7f04007e;
		public static final int rp46part1 = 0x7f04007f;
		public static final int rp46part2 = 0x7f040080;
		public static final int rp46part3 = 0x7f040081;
		public static final int rp47part0 = 0x7f040082;
		public static final int rp47part1 = 0x7f040083;
		public static final int rp48part0 = 0x7f040084;
		public static final int rp48part1 = 0x7f040085;
		public static final int rp48part2 = 0x7f040086;
		public static final int rp4part0 = 0x7f040087;
		public static final int rp4part1 = 0x7f040088;
		public static final int rp4part2 = 0x7f040089;
		public static final int rp4part3 = 0x7f04008a;
		public static final int rp4part4 = 0x7f04008b;
		public static final int rp4part5 = 0x7f04008c;
		public static final int rp4part6 = 0x7f04008d;
		public static final int rp50part0 = 0x7f04008e;
		public static final int rp50part1 = 0x7f04008f;
		public static final int rp51part0 = 0x7f040090;
		public static final int rp51part1 = 0x7f040091;
		public static final int rp52part0 = 0x7f040092;
		public static final int rp52part1 = 0x7f040093;
		public static final int rp53part0 = 0x7f040094;
		public static final int rp53part1 = 0x7f040095;
		public static final int rp53part10 = 0x7f040096;
		public static final int rp53part11 = 0x7f040097;
		public static final int rp53part12 = 0x7f040098;
		public static final int rp53part13 = 0x7f040099;
		public static final int rp53part14 = 0x7f04009a;
		public static final int rp53part15 = 0x7f04009b;
		public static final int rp53part16 = 0x7f04009c;
		public static final int rp53part2 = 0x7f04009d;
		public static final int rp53part3 = 0x7f04009e;
		public static final int rp53part4 = 0x7f04009f;
		public static final int rp53part5 = 0x7f0400a0;
		public static final int rp53part6 = 0x7f0400a1;
		public static final int rp53part7 = 0x7f0400a2;
		public static final int rp53part8 = 0x7f0400a3;
		public static final int rp53part9 = 0x7f0400a4;
		public static final int rp54part0 = 0x7f0400a5;
		public static final int rp54part1 = 0x7f0400a6;
		public static final int rp54part10 = 0x7f0400a7;
		public static final int rp54part11 = 0x7f0400a8;
		public static final int rp54part12 = 0x7f0400a9;
		public static final int rp54part13 = 0x7f0400aa;
		public static final int rp54part14 = 0x7f0400ab;
		public static final int rp54part15 = 0x7f0400ac;
		public static final int rp54part16 = 0x7f0400ad;
		public static final int rp54part2 = 0x7f0400ae;
		public static final int rp54part3 = 0x7f0400af;
		public static final int rp54part4 = 0x7f0400b0;
		public static final int rp54part5 = 0x7f0400b1;
		public static final int rp54part6 = 0x7f0400b2;
		public static final int rp54part7 = 0x7f0400b3;
		public static final int rp54part8 = 0x7f0400b4;
		public static final int rp54part9 = 0x7f0400b5;
		public static final int rp55part0 = 0x7f0400b6;
		public static final int rp55part1 = 0x7f0400b7;
		public static final int rp56part0 = 0x7f0400b8;
		public static final int rp56part1 = 0x7f0400b9;
		public static final int rp56part2 = 0x7f0400ba;
		public static final int rp56part3 = 0x7f0400bb;
		public static final int rp56part4 = 0x7f0400bc;
		public static final int rp56part5 = 0x7f0400bd;
		public static final int rp56part6 = 0x7f0400be;
		public static final int rp56part7 = 0x7f0400bf;
		public static final int rp57part0 = 0x7f0400c0;
		public static final int rp57part1 = 0x7f0400c1;
		public static final int rp57part2 = 0x7f0400c2;
		public static final int rp57part3 = 0x7f0400c3;
		public static final int rp58part0 = 0x7f0400c4;
		public static final int rp58part1 = 0x7f0400c5;
		public static final int rp58part2 = 0x7f0400c6;
		public static final int rp58part3 = 0x7f0400c7;
		public static final int rp5part0 = 0x7f0400c8;
		public static final int rp5part1 = 0x7f0400c9;
		public static final int rp5part2 = 0x7f0400ca;
		public static final int rp5part3 = 0x7f0400cb;
		public static final int rp5part4 = 0x7f0400cc;
		public static final int rp5part5 = 0x7f0400cd;
		public static final int rp60part0 = 0x7f0400ce;
		public static final int rp60part1 = 0x7f0400cf;
		public static final int rp62part0 = 0x7f0400d0;
		public static final int rp62part1 = 0x7f0400d1;
		public static final int rp6part0 = 0x7f0400d2;
		public static final int rp6part1 = 0x7f0400d3;
		public static final int rp7part0 = 0x7f0400d4;
		public static final int rp7part1 = 0x7f0400d5;
		public static final int rp7part2 = 0x7f0400d6;
		public static final int rp8part0 = 0x7f0400d7;
		public static final int rp8part1 = 0x7f0400d8;
		public static final int rp8part2 = 0x7f0400d9;
		public static final int rp8part3 = 0x7f0400da;
		public static final int rp8part4 = 0x7f0400db;
		public static final int rp8part5 = 0x7f0400dc;
	
	}
	
	/** Fields cross-referencing string resources. 
	 */
	public static final class string {
		public static final int app_name = 0x7f050000;
	
	}
	
	public static final class attr {
	}
	
}
