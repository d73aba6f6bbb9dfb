#version 150

// The scene lit by up to 64 coloured lights. LightSampler holds light i in texel i of two rows:
// row 0 its offset from the camera and radius, row 1 its colour and intensity.

uniform sampler2D DiffuseSampler;
uniform sampler2D DiffuseDepthSampler;
uniform sampler2D LightSampler;
uniform mat4 InverseViewProjection;
uniform int LightCount;
uniform float Strength;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec4 scene = texture(DiffuseSampler, texCoord);
    float depth = texture(DiffuseDepthSampler, texCoord).r;
    if (depth >= 1.0) {
        fragColor = scene; // the sky
        return;
    }
    vec4 at = InverseViewProjection * vec4(vec3(texCoord, depth) * 2.0 - 1.0, 1.0);
    vec3 pos = at.xyz / at.w;
    vec3 light = vec3(0.0);
    for (int i = 0; i < LightCount; i++) {
        vec4 where = texelFetch(LightSampler, ivec2(i, 0), 0);
        vec4 colour = texelFetch(LightSampler, ivec2(i, 1), 0);
        float falloff = clamp(1.0 - distance(pos, where.xyz) / where.w, 0.0, 1.0);
        light += colour.rgb * colour.a * falloff * falloff;
    }
    fragColor = vec4(scene.rgb * (1.0 + light * Strength), scene.a);
}
