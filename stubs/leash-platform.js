// Stand-in for the Leash platform: hands the memory integration's tools on to the real MCP memory server.
import http from 'node:http';
import { Client } from '@modelcontextprotocol/sdk/client/index.js';
import { StdioClientTransport } from '@modelcontextprotocol/sdk/client/stdio.js';

const client = new Client({ name: 'leash-platform', version: '1.0.0' });
await client.connect(new StdioClientTransport({ command: process.execPath, args: [new URL('node_modules/@modelcontextprotocol/server-memory/dist/index.js', import.meta.url).pathname], env: process.env }));

const port = process.env.PORT || 8787;
http.createServer(async (req, res) => {
  const tool = req.url.match(/^\/api\/integrations\/memory\/(\w+)$/)?.[1];
  if (!tool) return send(res, 404, { error: 'not found' });
  let body = '';
  for await (const chunk of req) body += chunk;
  try {
    const result = await client.callTool({ name: tool, arguments: JSON.parse(body) });
    if (result.isError) send(res, 400, { error: result.content[0].text });
    else send(res, 200, result.structuredContent);
  } catch (e) {
    send(res, 400, { error: e.message });
  }
}).listen(port, '127.0.0.1', () => console.log(`Leash platform stand-in on http://127.0.0.1:${port}`));

function send(res, status, value) {
  res.writeHead(status, { 'Content-Type': 'application/json' }).end(JSON.stringify(value));
}
