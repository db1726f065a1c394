/*
 * Stand-in for the ad service that the ad wrapper (package com.lanbero.lanbero) asks for an ad before the
 * game. It is not that service: it answers each request from its own URL, in the form the wrapper's code reads,
 * so that the ad flow runs on this machine. It listens on 127.0.0.1 only and prints every hit it gets.
 *
 *   java stubs/AdServer.java <port> <format> [zTimeout ms, default 10000]
 *
 * <format> is the ad it serves (image, text, html, video or flash) or an error answer: error (zMsg says "Error"),
 * nomsg (no zMsg), 404 (the ad request gets a 404) or few (an ad XML of fewer than eight elements).
 * The app is pointed at it with the system property ad.tracker.url=http://127.0.0.1:<port>/wrapper/glogAnd.
 * Every address in its replies is built from the request's Host header, so the app comes back to it.
 * The image creative is a plain placeholder picture drawn here; /video answers 200 with no video data.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

public class AdServer
{
	public final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final String format;
	private final int timeout;
	private final byte[] png;

	public AdServer(int port, String format, int timeout) throws IOException
	{
		this.format = format;
		this.timeout = timeout;
		this.png = placeholder();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	// GET and POST alike: everything is read from the path and the query
	private void answer(HttpExchange ex) throws IOException
	{
		ex.getRequestBody().readAllBytes();
		String hit = ex.getRequestMethod() + " " + ex.getRequestURI();
		hits.add(hit);
		System.out.println(hit);
		String path = ex.getRequestURI().getPath();
		String query = String.valueOf(ex.getRequestURI().getRawQuery());
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		int code = 200;
		String type = "text/plain";
		byte[] body = new byte[0];
		if (path.endsWith("/glogAnd") && query.contains("st=1r"))
		{
			String msg = format.equals("nomsg") ? "" : "<zMsg>" + (format.equals("error") ? "Error: no ad" : "OK") + "</zMsg>";
			body = ascii("<zAdUrl>" + base + "/ad/r</zAdUrl><zBr>standin</zBr><zTimeout>" + timeout + "</zTimeout>" + msg);
		}
		else if (path.startsWith("/ad/"))
		{
			if (format.equals("404"))
				code = 404;
			else
			{
				type = "text/xml";
				body = ascii(adXml(base));
			}
		}
		else if (path.equals("/creative"))
		{
			type = "image/png";
			body = png;
		}
		else if (path.equals("/landing"))
		{
			type = "text/html";
			body = ascii("<html><body><h1>Stand-in landing page</h1></body></html>");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// The eight elements the wrapper reads, in the format chosen at start; "few" stops after three
	private String adXml(String base)
	{
		String f = format.equals("few") ? "image" : format;
		String creative = base + "/creative";
		String supportive = "";
		if (f.equals("text"))
		{
			creative = "Stand-in text ad";
			supportive = "Tap to visit";
		}
		else if (f.equals("video"))
			creative = base + "/video";
		else if (f.equals("html"))
			creative = "<html><body style='margin:0; background-color:black; color:white'><h2>Stand-in HTML ad</h2>"
					+ "<video src='" + base + "/video' controls></video></body></html>";
		else if (f.equals("flash"))
			creative = "<html><body style='margin:0; background-color:black; color:white'><h2>Stand-in flash ad</h2></body></html>";
		String xml = "<?xml version='1.0' encoding='US-ASCII'?>\n<ad>\n<adformat>" + f + "</adformat>\n"
				+ "<adcreativeurl><![CDATA[" + creative + "]]></adcreativeurl>\n"
				+ "<adimpressurl>" + base + "/impression</adimpressurl>\n";
		if (format.equals("few"))
			return xml + "</ad>\n";
		return xml + "<adclick>" + base + "/click</adclick>\n"
				+ "<landingpage>" + base + "/landing</landingpage>\n"
				+ "<adsupportive>" + supportive + "</adsupportive>\n"
				+ "<adpixelurl>" + base + "/pixel</adpixelurl>\n"
				+ "<adinfo>stand-in</adinfo>\n</ad>\n";
	}

	// A plain placeholder: one orange rectangle with its name written on it
	private static byte[] placeholder() throws IOException
	{
		BufferedImage img = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(255, 140, 0));
		g.fillRect(0, 0, 240, 120);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
		g.drawString("Stand-in ad", 50, 68);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] ascii(String s)
	{
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	public static void main(String[] args) throws IOException
	{
		AdServer s = new AdServer(Integer.parseInt(args[0]), args[1], args.length > 2 ? Integer.parseInt(args[2]) : 10000);
		System.out.println("Stand-in ad server on http://127.0.0.1:" + s.port() + "/ serving " + args[1]);
	}
}
