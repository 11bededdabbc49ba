/*
 * Holds one row of a per-interface traffic table like the sample below. The constructor creates
 * zeroed receive and transmit records, parse fills both from one text row, and todebug prints the
 * interface name with the two byte totals. Until parse runs, mInterface stays null and todebug
 * prints it as null.
 */
package com.pelnefen.netstat;

public class NetStatNetItem implements ItemDebugable{

	//Inter-|   Receive                                                |  Transmit
	//		face |bytes    packets errs drop fifo frame compressed multicast|bytes    packets errs drop fifo colls carrier compressed
	//		lo:    5072      45    0    0    0     0          0         0     5072      45    0    0    0     0       0          0
	//		ip6tnl0:       0       0    0    0    0     0          0         0        0       0    0    0    0     0       0          0
	//		sit0:       0       0    0    0    0     0          0         0        0       0    0    0    0     0       0          0
	//		tunl0:       0       0    0    0    0     0          0         0        0       0    0    0    0     0       0          0
	//		eth1:       0       0    0    0    0     0          0         0        0       0    0    0    0     0       0          0
	//		eth0:       0       0    0    0    0     0          0      6027        0       0    0    0    0     0       0          0
	//		wlan0: 259563146  220565 1    0    0     0          0         0 22353732  105771    0    0    0     0       0          0
	//		p2p0:       0       0    0    0    0     0          0         0        0       0    0    0    0     0       0          0
	//	    dummy0:       0       0    0    0    0     0          0         0     2339      48    0    0    0     0       0          0

	 class Receive{
		/**
		 * Receive columns in header order, from bytes through multicast, all zero until parse.
		 */
		long bytes;
		int packets;
		int errs;
		int drop;
		int fifo;
		int frame;
		int compressed;
		int multicast;
		Receive(NetStatNetItem net) {
			super();
			bytes=0;
			packets=0;
			errs=0;
			drop=0;
			fifo=0;
			frame=0;
			compressed=0;
			multicast=0;
		}
		
	}
	
	 /**
	  * Transmit columns; colls and carrier stand where the receive half has frame and multicast.
	  */
	 class Transmit {
		long bytes;
		int packets;
		int errs;
		int drop;
		int fifo;
		int colls;
		int carrier;
		int compressed;
		Transmit(NetStatNetItem net) {
			super();
			bytes=0;
			packets=0;
			errs=0;
			drop=0;
			fifo=0;
			colls=0;
			carrier=0;
			compressed=0;
		}
		

	}
	
	public String mInterface;
	
	public Receive mReceive ;
	public Transmit mTransmit ;
	
	public NetStatNetItem() {
		super();
		mReceive  = new Receive(this);
		mTransmit = new Transmit(this);
	 }
	
	public  void parse(String ssline){
		// Trimming first keeps leading spaces from making an empty first token; splitting on runs
		// of spaces and colons turns "wlan0: 259563146  220565 ..." into items[0]="wlan0",
		// items[1]="259563146", items[2]="220565". A row needs at least 17 tokens, or indexing
		// throws ArrayIndexOutOfBoundsException.
		String[] items = ssline.trim().split("[\\s:]+");
		mInterface = items[0];
		// Byte counts are read as long, since they pass 2147483647 after about 2 GB; a header line
		// makes parsing throw NumberFormatException.
		mReceive .bytes = Long.parseLong((items[1]));
		// Packet and error counters are read as int, so a value above 2147483647 throws
		// NumberFormatException.
		mReceive .packets = Integer.parseInt((items[2]));
		mReceive .errs = Integer.parseInt((items[3]));
		mReceive .drop = Integer.parseInt((items[4]));
		mReceive .fifo = Integer.parseInt((items[5]));
		mReceive .frame = Integer.parseInt((items[6]));
		mReceive .compressed = Integer.parseInt((items[7]));
		mReceive .multicast = Integer.parseInt((items[8]));
		// Tokens 9 to 16 are the transmit columns, in the header's order.
		mTransmit .bytes = Long.parseLong((items[9]));
		mTransmit .packets = Integer.parseInt((items[10]));
		mTransmit .errs = Integer.parseInt((items[11]));
		mTransmit .drop = Integer.parseInt((items[12]));
		mTransmit .fifo = Integer.parseInt((items[13]));
		mTransmit .colls = Integer.parseInt((items[14]));
		mTransmit .carrier = Integer.parseInt((items[15]));
		mTransmit .compressed = Integer.parseInt((items[16]));
	}

		@Override
		public String todebug(){
			// For the sample wlan0 row this gives "wlan0:tx22353732,rx259563146".
			return String.format("%s:tx%d,rx%d", mInterface , mTransmit.bytes,mReceive.bytes);    
		}
	
	}
